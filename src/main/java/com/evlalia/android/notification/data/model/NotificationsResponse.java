/*
 * Holds one page of notifications together with its paging information. It is the result type of
 * the notifications request in NotificationService, and both values are stored exactly as given.
 */
package com.evlalia.android.notification.data.model;

import com.evlalia.android.common.domain.Page;
import com.evlalia.android.data.db.model.Model;
import com.evlalia.android.notification.domain.model.Notification;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationsResponse implements Model {
    private final List<Notification> notifications;
    private final Page page;

    public NotificationsResponse(List<Notification> notifications, Page page) {
        this.notifications = notifications;
        this.page = page;
    }

    public final List<Notification> getNotifications() {
        return this.notifications;
    }

    public final Page getPage() {
        return this.page;
    }

    /**
     * Default-argument constructor: when mask has the bit with value 2 set, page is replaced by
     * null, so callers can omit it.
     */
    public NotificationsResponse(List list, Page page, int mask, DefaultConstructorMarker marker) {
        this(list, (mask & 2) != 0 ? null : page);
    }
}
