package com.evlalia.android.di;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.push.data.service.PushNotificationService;
import com.evlalia.android.push.provider.BroadcastProvider;
import com.evlalia.android.push.broadcast.BroadcastRepository;

import kotlin.v.c.p;
import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.m;

/**
 * Produces the definition keyed by BroadcastProvider.
 */
final class PushNotificationRepositoryFactory extends m<BroadcastProvider>
        implements p<k.a.c.l.a, k.a.c.i.a, BroadcastProvider> {
    public static final PushNotificationRepositoryFactory INSTANCE = new PushNotificationRepositoryFactory();

    @Override // kotlin.v.c.p
    public final BroadcastProvider invoke(k.a.c.l.a $receiver, k.a.c.i.a it) {
        l.e($receiver, "$receiver");
        l.e(it, "it");
        return new BroadcastRepository((PushNotificationService) $receiver.e(c0.b(PushNotificationService.class), null, null), (AppPreferences) $receiver.e(c0.b(AppPreferences.class), null, null), (UserApi) $receiver.e(c0.b(UserApi.class), null, null), (AuthErrorManager) $receiver.e(c0.b(AuthErrorManager.class), null, null));
    }

    PushNotificationRepositoryFactory() {
        super(2);
    }
}
