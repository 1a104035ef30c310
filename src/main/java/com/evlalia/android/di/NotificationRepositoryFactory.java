package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.notification.data.NotificationRemoteSource;
import com.evlalia.android.notification.repository.NotificationRepository;
import com.evlalia.android.notification.data.service.NotificationService;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Produces the NotificationRemoteSource definition, backed by a NotificationRepository.
 */
final class NotificationRepositoryFactory extends m<NotificationRemoteSource>
        implements p<k.a.c.l.a, k.a.c.i.a, NotificationRemoteSource> {
    public static final NotificationRepositoryFactory INSTANCE = new NotificationRepositoryFactory();

    @Override // kotlin.v.c.p
    public final NotificationRemoteSource invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new NotificationRepository((NotificationService) $receiver.e(c0.b(NotificationService.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    NotificationRepositoryFactory() {
        super(2);
    }
}
