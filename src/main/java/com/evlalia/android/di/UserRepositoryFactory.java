package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.UserRepository;
import com.evlalia.android.push2.TokenUpdater;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds UserRepository, which sits at the top of the token chain.
 */
final class UserRepositoryFactory extends m<UserRepository> implements p<k.a.c.l.a, k.a.c.i.a, UserRepository> {
    public static final UserRepositoryFactory INSTANCE = new UserRepositoryFactory();

    @Override // kotlin.v.c.p
    public final UserRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new UserRepository((UserApi) $receiver.e(c0.b(UserApi.class), null, null), (TokenUpdater) $receiver.e(c0.b(TokenUpdater.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    UserRepositoryFactory() {
        super(2);
    }
}
