package com.evlalia.android.di;

import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the FirebaseTokenService entry. Like the API entries, it is Retrofit-backed and
 * registered as Single.
 */
final class FirebaseTokenServiceDefinition extends Lambda<FirebaseTokenService> implements Function2<k.a.c.l.a, k.a.c.i.a, FirebaseTokenService> {
    public static final FirebaseTokenServiceDefinition INSTANCE;

    @Override
    public final FirebaseTokenService invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Needs the Retrofit entry from the receiver before create can build the service.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(FirebaseTokenService.class);
    }

    static {
        INSTANCE = new FirebaseTokenServiceDefinition();
    }

    FirebaseTokenServiceDefinition() {
        super(2);
    }
}
