package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.push2.TokenUpdater;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the TokenUpdater that UserRepositoryFactory requests.
 */
final class FirebaseTokenManagerFactory extends m<TokenUpdater> implements p<k.a.c.l.a, k.a.c.i.a, TokenUpdater> {
    public static final FirebaseTokenManagerFactory INSTANCE = new FirebaseTokenManagerFactory();

    @Override // kotlin.v.c.p
    public final TokenUpdater invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new TokenUpdater((AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (FirebaseTokenRepository) $receiver.e(c0.b(FirebaseTokenRepository.class), null, null));
    }

    FirebaseTokenManagerFactory() {
        super(2);
    }
}
