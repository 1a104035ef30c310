package com.evlalia.android.di;

import com.evlalia.android.push.data.service.PushNotificationService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the PushNotificationService entry, registered as Single.
 */
final class PushNotificationServiceDefinition extends Lambda<PushNotificationService> implements Function2<k.a.c.l.a, k.a.c.i.a, PushNotificationService> {
    public static final PushNotificationServiceDefinition INSTANCE;

    @Override
    public final PushNotificationService invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Same Retrofit lookup as the other two services; create implements
        // PushNotificationService from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(PushNotificationService.class);
    }

    static {
        INSTANCE = new PushNotificationServiceDefinition();
    }

    PushNotificationServiceDefinition() {
        super(2);
    }
}
