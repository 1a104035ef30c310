/*
 * Builds FavouriteFolderRepository and, in the nested class, a FavouriteFolderViewModel that wraps
 * it. Besides the usual network and preference collaborators, the repository needs PostRepository.
 * It therefore shares the one Single from PostRepositoryFactory with every other user of
 * PostRepository.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.favourite.FavouriteFolderRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.FavouriteApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.PostRepository;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FavouriteViewModelFactory extends Lambda<FavouriteFolderRepository>
        implements Function2<Scope, DefinitionParameters, FavouriteFolderRepository> {
    public static final FavouriteViewModelFactory INSTANCE = new FavouriteViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final FavouriteFolderRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments resolve in the order FavouriteApi, PostRepository, AppPreferences, UserApi,
        // AuthErrorManager. If PostRepository is new, building it already resolves AppPreferences,
        // so the third lookup returns the cached instance.
        return new FavouriteFolderRepository((FavouriteApi) $receiver.get(Reflection.getOrCreateKotlinClass(FavouriteApi.class), null, null), (PostRepository) $receiver.get(Reflection.getOrCreateKotlinClass(PostRepository.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    FavouriteViewModelFactory() {
        // Arity 2 matches the two arguments of invoke.
        super(2);
    }

    /**
     * Builds the FavouriteFolderViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<FavouriteFolderViewModel> implements Function2<Scope, DefinitionParameters, FavouriteFolderViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        /**
         * The nested factory takes the same arity of 2.
         */
        ViewModelFactory() {
            super(2);
        }

        @Override
        public final FavouriteFolderViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // The key is FavouriteFolderRepository, the class ModuleDefinition uses for the outer
            // factory, so each view model receives the shared repository rather than a new one.
            return new FavouriteFolderViewModel((FavouriteFolderRepository) receiver.get(Reflection.getOrCreateKotlinClass(FavouriteFolderRepository.class), null, null));
        }
    }
}
