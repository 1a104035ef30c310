/*
 * Decides, for each incoming push notification, whether to show it, records it as seen and logs an
 * analytics event. Invalid notifications are only reported as exceptions. A valid one is shown
 * through the Notifier only when notifications are enabled in preferences, its id was not seen
 * before and showing is not suppressed. initialize turns suppression on when the seen store holds
 * nothing, and resume turns it off. Until resume runs in that case, notifications are recorded
 * without being shown.
 */
package com.evlalia.android.push.data.service;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.ExceptionReportingKt;
import com.evlalia.android.push.notify.Notifier;
import com.evlalia.android.push.seen.SeenNotificationStore;
import com.evlalia.android.push.domain.model.PushNotification;
import com.evlalia.android.tracking.AnalyticsTracker;

import kotlin.jvm.functions.Function1;

public final class NotificationDelivererImpl implements NotificationDeliverer {
    private final AppPreferences preferences;
    private final SeenNotificationStore storage;
    private final Notifier controller;
    private final Function1<PushNotification, Intent> intentFactory;

    // While set, delivered notifications are recorded but not shown.
    private boolean suppressed;

    public NotificationDelivererImpl(
            AppPreferences preferences,
            SeenNotificationStore storage,
            Notifier controller,
            Function1<? super PushNotification, ? extends Intent> intentFactory
    ) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(intentFactory, "intentFactory");

        this.preferences = preferences;
        this.storage = storage;
        this.controller = controller;
        this.intentFactory = (Function1<PushNotification, Intent>) intentFactory;
    }

    public void deliver(PushNotification notification, String deliveryChannel) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        Intrinsics.checkNotNullParameter(deliveryChannel, "deliveryChannel");
        if (notification instanceof PushNotification.Invalid) {
            ExceptionReportingKt.reportException(((PushNotification.Invalid) notification).getReason());
        } else {
            boolean seen = this.storage.isSeen(notification);
            // Id -1 is never recorded, so such a notification counts as unseen on every delivery
            // and can be shown each time. Recording happens even when the notification is not
            // shown. A notification that arrived while suppressed or disabled is therefore not
            // shown on a later delivery either.
            if (!seen && notification.getId() != -1L) {
                this.storage.markSeen(notification);
            }

            boolean enabled = this.preferences.isNotificationEnabled();
            if (enabled && !seen && !this.suppressed) {
                Intent intent = (Intent) this.intentFactory.invoke(notification);
                this.controller.show(intent, notification.getTitle(), notification.getBody());
            }

            // Tracked for every valid delivery, including duplicates and ones that were not shown.
            AnalyticsTracker.trackEvent(
                    "notification_delivered",
                    "Id", String.valueOf(notification.getId()),
                    "name", notification.getTitle(),
                    "Channel", deliveryChannel,
                    "Has_enabled_notifications", String.valueOf(enabled)
            );
        }
    }

    public void resume() {
        this.suppressed = false;
    }

    // Suppresses showing while nothing has been seen yet.
    public void initialize() {
        this.suppressed = this.storage.isEmpty();
    }
}
