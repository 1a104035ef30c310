/*
 * Koin factory for PostViewModel, registered by ModuleConfigurator as Kind.Factory. Koin calls
 * invoke with the resolving scope each time the view model is requested.
 */
package com.evlalia.android.di;

import com.evlalia.android.data.repository.PostRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class PostViewModelFactory extends Lambda<com.evlalia.android.activity.comment.PostViewModel> implements Function2<Scope, DefinitionParameters, com.evlalia.android.activity.comment.PostViewModel> {
    public static final PostViewModelFactory INSTANCE = new PostViewModelFactory();

    PostViewModelFactory() {
        super(2);
    }

    @Override
    public final com.evlalia.android.activity.comment.PostViewModel invoke(Scope receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // One unqualified lookup supplies the PostRepository; if the scope lacks a definition for
        // it, get throws and construction stops.
        return new com.evlalia.android.activity.comment.PostViewModel((PostRepository) receiver.get(Reflection.getOrCreateKotlinClass(PostRepository.class), null, null));
    }
}
