package com.evlalia.android.di;

import com.evlalia.android.notification.data.service.NotificationService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

/**
 * Builds the NotificationService entry, registered as Single alongside the API entries.
 */
final class NotificationServiceDefinition extends Lambda<NotificationService> implements Function2<k.a.c.l.a, k.a.c.i.a, NotificationService> {
    public static final NotificationServiceDefinition INSTANCE;

    @Override
    public final NotificationService invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Resolves Retrofit from the receiver, then create implements NotificationService from it.
        return ((Retrofit) receiver.e(c0.b(Retrofit.class), null, null)).create(NotificationService.class);
    }

    static {
        INSTANCE = new NotificationServiceDefinition();
    }

    NotificationServiceDefinition() {
        super(2);
    }
}
