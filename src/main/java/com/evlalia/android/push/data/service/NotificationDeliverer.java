/*
 * Contract for handing over push notifications with their delivery channel, plus two lifecycle
 * calls.
 */
package com.evlalia.android.push.data.service;

import com.evlalia.android.push.domain.model.PushNotification;

public interface NotificationDeliverer {
    void deliver(PushNotification notification, String deliveryChannel);

    void initialize();

    void resume();
}
