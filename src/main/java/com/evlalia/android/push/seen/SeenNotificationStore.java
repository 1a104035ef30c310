/*
 * Records which notifications were already seen and whether any have been recorded.
 */
package com.evlalia.android.push.seen;

import com.evlalia.android.push.domain.model.PushNotification;

public interface SeenNotificationStore {
    boolean isEmpty();

    boolean isSeen(PushNotification notification);

    void markSeen(PushNotification notification);
}
