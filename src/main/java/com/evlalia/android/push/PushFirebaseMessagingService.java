/*
 * Firebase messaging entry point. Each incoming RemoteMessage is mapped to a PushNotification and
 * handed, together with its sender, to the NotificationDeliverer. Each new registration token
 * triggers TokenUpdater.refreshToken. Both collaborators are resolved from Koin lazily on first
 * use, through provider functions that capture this service as the ComponentCallbacks.
 */
package com.evlalia.android.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evlalia.android.push.mapping.RemoteMessageMapper;
import com.evlalia.android.push.data.service.NotificationDeliverer;
import com.evlalia.android.push.domain.model.PushNotification;
import com.evlalia.android.push2.TokenUpdater;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PushFirebaseMessagingService extends FirebaseMessagingService {
    private final Lazy cacheManager = LazyKt.lazy(new CacheManagerProvider(this, null, null));

    private final Lazy notificationService = LazyKt.lazy(new NotificationServiceProvider(this, null, null));

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        PushNotification push = RemoteMessageMapper.INSTANCE.toPushNotification(remoteMessage);
        String from = remoteMessage.getFrom();
        // A message without a sender is delivered with the fallback source "system/topic", so
        // deliver never receives a null source.
        if (from == null) from = "system/topic";
        getNotificationService().deliver(push, from);
    }

    @Override
    public void onNewToken(String token) {
        // The new token string itself is not passed on. refreshToken takes no argument.
        super.onNewToken(token);
        getCacheManager().refreshToken();
    }


    private TokenUpdater getCacheManager() {
        return (TokenUpdater) this.cacheManager.getValue();
    }

    private NotificationDeliverer getNotificationService() {
        return (NotificationDeliverer) this.notificationService.getValue();
    }
}
