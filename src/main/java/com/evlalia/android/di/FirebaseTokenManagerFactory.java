/*
 * Koin factory for TokenUpdater, built from AppPreferences and the FirebaseTokenRepository that
 * FirebaseTokenRepositoryFactory supplies.
 */
package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.push2.TokenUpdater;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.DefinitionParameters;

final class FirebaseTokenManagerFactory extends Lambda<TokenUpdater> implements Function2<Scope, DefinitionParameters, TokenUpdater> {
    public static final FirebaseTokenManagerFactory INSTANCE = new FirebaseTokenManagerFactory();

    @Override // kotlin.jvm.functions.Function2
    public final TokenUpdater invoke(Scope $receiver, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // UserRepositoryFactory resolves TokenUpdater, so the first UserRepository lookup runs
        // this factory. This factory in turn runs FirebaseTokenRepositoryFactory if that Single
        // does not exist yet. Here AppPreferences is the first argument, not the second as in most
        // factories of this package.
        return new TokenUpdater((AppPreferences) $receiver.get(Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null), (FirebaseTokenRepository) $receiver.get(Reflection.getOrCreateKotlinClass(FirebaseTokenRepository.class), null, null));
    }

    FirebaseTokenManagerFactory() {
        super(2);
    }
}
