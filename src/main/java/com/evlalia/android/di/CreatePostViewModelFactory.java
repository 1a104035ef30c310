/*
 * The outer factory builds the CategoryRepository that ModuleDefinition registers under its own
 * class, from CategoryApi, AppPreferences, UserApi and AuthErrorManager. The nested factory builds
 * a PostCreateViewModel from a PostCreator and does not use that CategoryRepository. Neither reads
 * its DefinitionParameters beyond the null check.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.post.create.fragment.CategoryRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.CategoryApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.activity.post.create.PostCreateViewModel;
import com.evlalia.android.activity.post.create.PostCreator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class CreatePostViewModelFactory extends Lambda<CategoryRepository>
        implements Function2<Scope, DefinitionParameters, CategoryRepository> {
    public static final CreatePostViewModelFactory INSTANCE = new CreatePostViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final CategoryRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments resolve left to right. If AppPreferences does not exist yet, fetching it runs
        // BaseViewModelFactory, which first fetches PreferenceStore through ScopeHolderFactory.
        // Repositories built later then reuse the cached AppPreferences.
        return new CategoryRepository((CategoryApi) $receiver.get(Reflection.getOrCreateKotlinClass(CategoryApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    CreatePostViewModelFactory() {
        // Arity 2, as Function2 requires.
        super(2);
    }

    /**
     * Builds the PostCreateViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<PostCreateViewModel> implements Function2<Scope, DefinitionParameters, PostCreateViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            super(2);
        }

        @Override
        public final PostCreateViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // PostCreator is not a key that ModuleDefinition adds, so this get succeeds only if
            // another loaded module defines it.
            return new PostCreateViewModel((PostCreator) receiver.get(Reflection.getOrCreateKotlinClass(PostCreator.class), null, null));
        }
    }
}
