/*
 * The outer factory builds FeaturedUsersRepository, which ModuleDefinition registers under that
 * class, from UserApi, AppPreferences and AuthErrorManager. The nested factory builds a
 * UserViewModel from UserRepository instead, so it does not use the outer product. Both products
 * depend on Singles created elsewhere in this package.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeaturedUsersRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.UserRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class UserViewModelFactory extends Lambda<FeaturedUsersRepository>
        implements Function2<Scope, DefinitionParameters, FeaturedUsersRepository> {
    public static final UserViewModelFactory INSTANCE = new UserViewModelFactory();

    @Override // kotlin.jvm.functions.Function2
    public final FeaturedUsersRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each argument is cast from the Object that get returns, so a definition of the wrong
        // type fails here with ClassCastException rather than when it is registered.
        return new FeaturedUsersRepository((UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    UserViewModelFactory() {
        // Arity 2 matches Function2.
        super(2);
    }

    /**
     * Builds the UserViewModel that ModuleConfigurator registers.
     */
    static final class ViewModelFactory extends Lambda<com.evlalia.android.activity.user.UserViewModel> implements Function2<Scope, DefinitionParameters, com.evlalia.android.activity.user.UserViewModel> {
        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            // The nested factory uses the same arity.
            super(2);
        }

        @Override
        public final com.evlalia.android.activity.user.UserViewModel invoke(Scope receiver, DefinitionParameters it) {
            Intrinsics.checkNotNullParameter(receiver, "$receiver");
            Intrinsics.checkNotNullParameter(it, "it");
            // UserRepository is a Single built by UserRepositoryFactory. Resolving it the first
            // time also builds TokenUpdater, FirebaseTokenRepository and AppPreferences if they do
            // not exist yet.
            return new com.evlalia.android.activity.user.UserViewModel((UserRepository) receiver.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
        }
    }
}
