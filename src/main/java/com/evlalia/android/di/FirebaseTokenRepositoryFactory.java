/*
 * Koin factory for FirebaseTokenRepository, the dependency that TokenUpdater needs. It combines a
 * FirebaseTokenService with the AppPreferences, UserApi and AuthErrorManager trio that most
 * repositories in this package take.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FirebaseTokenRepositoryFactory extends Lambda<FirebaseTokenRepository>
        implements Function2<Scope, DefinitionParameters, FirebaseTokenRepository> {
    public static final FirebaseTokenRepositoryFactory INSTANCE = new FirebaseTokenRepositoryFactory();

    @Override // kotlin.jvm.functions.Function2
    public final FirebaseTokenRepository invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // FirebaseTokenService is not a key that ModuleDefinition adds, so this lookup relies on
        // another loaded module. Without one, the failure shows up when TokenUpdater or
        // UserRepository is first resolved.
        return new FirebaseTokenRepository((FirebaseTokenService) $receiver.get(Reflection.getOrCreateKotlinClass(FirebaseTokenService.class), null, null), (AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (UserApi) $receiver.get(Reflection.getOrCreateKotlinClass(UserApi.class), null, null), (AuthErrorManager) $receiver.get(Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, null));
    }

    FirebaseTokenRepositoryFactory() {
        // Arity 2, for the scope and parameters of Function2.
        super(2);
    }
}
