package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeaturedUsersRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Builds the FeaturedUsersRepository registered in ModuleDefinition.
 */
final class UserViewModelFactory extends m<FeaturedUsersRepository>
        implements p<k.a.c.l.a, k.a.c.i.a, FeaturedUsersRepository> {
    public static final UserViewModelFactory INSTANCE = new UserViewModelFactory();

    @Override // kotlin.v.c.p
    public final FeaturedUsersRepository invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new FeaturedUsersRepository((UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    UserViewModelFactory() {
        super(2);
    }
}
