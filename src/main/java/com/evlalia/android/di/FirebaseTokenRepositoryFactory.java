package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the FirebaseTokenRepository that FirebaseTokenManagerFactory passes into TokenUpdater.
 */
final class FirebaseTokenRepositoryFactory extends m<FirebaseTokenRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, FirebaseTokenRepository> {
    public static final FirebaseTokenRepositoryFactory INSTANCE = new FirebaseTokenRepositoryFactory();

    @Override // kotlin.v.c.p
    public final FirebaseTokenRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new FirebaseTokenRepository((FirebaseTokenService) $receiver.e(c0.b(FirebaseTokenService.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    FirebaseTokenRepositoryFactory() {
        super(2);
    }
}
