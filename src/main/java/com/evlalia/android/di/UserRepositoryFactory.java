/*
 * Koin factory for UserRepository, the one registration here that depends on TokenUpdater, which
 * itself depends on FirebaseTokenRepository.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.UserRepository;
import com.evlalia.android.push2.TokenUpdater;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class UserRepositoryFactory extends Lambda<UserRepository> implements Function2<Scope, DefinitionParameters, UserRepository> {
    public static final UserRepositoryFactory INSTANCE = new UserRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final UserRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Trace of a first lookup: UserApi resolves, then TokenUpdater runs
        // FirebaseTokenManagerFactory, which creates AppPreferences and FirebaseTokenRepository.
        // By the time the third argument is fetched, AppPreferences already exists and is reused.
        return new UserRepository((UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (TokenUpdater) $receiver.get(Reflection.getOrCreateKotlinClass(TokenUpdater.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    UserRepositoryFactory() {
        // Arity 2, for the scope and parameters.
        super(2);
    }
}
