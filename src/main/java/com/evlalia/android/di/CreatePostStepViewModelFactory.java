/*
 * Koin factory that builds CategoryViewModel, despite the create-post-step name.
 * ModuleConfigurator registers INSTANCE as Kind.Factory, and invoke runs on each request.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.fragment.CategoryRepository;
import com.evlalia.android.activity.post.create.fragment.CategoryViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class CreatePostStepViewModelFactory extends Lambda<CategoryViewModel> implements Function2<Scope, DefinitionParameters, CategoryViewModel> {
    public static final CreatePostStepViewModelFactory INSTANCE = new CreatePostStepViewModelFactory();

    CreatePostStepViewModelFactory() {
        super(2);
    }

    @Override
    public final CategoryViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // One unqualified lookup supplies the CategoryRepository; if the scope has no definition
        // for it, get throws and no view model is built.
        return new CategoryViewModel((CategoryRepository) receiver.get(Reflection.getOrCreateKotlinClass(CategoryRepository.class), null, null));
    }
}
