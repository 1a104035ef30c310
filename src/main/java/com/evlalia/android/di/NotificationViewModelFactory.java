package com.evlalia.android.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

final class NotificationViewModelFactory extends Lambda<com.evlalia.android.notification.ui.NotificationViewModel> implements Function2<k.a.c.l.a, k.a.c.i.a, com.evlalia.android.notification.ui.NotificationViewModel> {
    public static final NotificationViewModelFactory INSTANCE = new NotificationViewModelFactory();

    NotificationViewModelFactory() {
        super(2);
    }

    @Override
    public final com.evlalia.android.notification.ui.NotificationViewModel invoke(k.a.c.l.a receiver, k.a.c.i.a it) {
        l.e(receiver, "$receiver");
        l.e(it, "it");
        // Only NotificationRemoteSource comes from receiver. The remaining three constructor
        // arguments are the fixed values null, 2 and null on every call, and each call returns a
        // new view model.
        return new com.evlalia.android.notification.ui.NotificationViewModel((com.evlalia.android.notification.data.NotificationRemoteSource) receiver.e(c0.b(com.evlalia.android.notification.data.NotificationRemoteSource.class), null, null), null, 2, null);
    }
}
