package com.evlalia.android.di;

import com.evlalia.android.data.net.UserApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the UserApi entry, registered as Single.
 */
final class UserApiDefinition extends Lambda<UserApi> implements Function2<k.a.c.l.a, k.a.c.i.a, UserApi> {
    public static final UserApiDefinition INSTANCE;

    @Override
    public final UserApi invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Each run resolves Retrofit from the receiver, then create implements UserApi.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(UserApi.class);
    }

    static {
        INSTANCE = new UserApiDefinition();
    }

    UserApiDefinition() {
        super(2);
    }
}
