package com.evlalia.android.notification.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0;
import androidx.lifecycle.h_2;

import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.notification.domain.model.Notification;
import com.evlalia.android.notification.domain.model.NotificationIds;
import com.evlalia.android.notification.data.NotificationRemoteSource;

import java.util.List;

import kotlin.q;
import kotlin.v.d.g_2;
import kotlin.v.d.l;

import kotlinx.coroutines.u0;
import kotlinx.coroutines.z;

/**
 * Holds no state besides its two dependencies, so every call below asks the repository again.
 */
public final class NotificationViewModel extends f0 {
    private final NotificationRemoteSource repository;
    private final z dispatcher;

    public NotificationViewModel(NotificationRemoteSource repository, z dispatcher) {
        l.e(repository, "repository");
        l.e(dispatcher, "dispatcher");
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    /**
     * The page must be non-null and is handed to the repository as is.
     */
    public final LiveData<Resource<PagedResult<Notification>>> loadNotifications(Page page) {
        l.e(page, "page");
        return h_2.c(repository.fetchPageNotifications(page), dispatcher, 0L, 2, null);
    }

    public final LiveData<Resource<Integer>> loadUnseenCount() {
        return h_2.c(repository.fetchUnreadCount(), dispatcher, 0L, 2, null);
    }

    public final LiveData<Resource<q>> setNotificationsSeen(List<Long> list) {
        l.e(list, "list");
        // The ids are wrapped as given; an empty list is still passed on.
        return h_2.c(repository.markRead(new NotificationIds(list)), dispatcher, 0L, 2, null);
    }

    public final LiveData<Resource<q>> setNotificationActive(long notificationId) {
        return h_2.c(repository.dismiss(notificationId), dispatcher, 0L, 2, null);
    }

    /**
     * When bit 2 of mask is set, the dispatcher argument is ignored and u0.c() is used instead.
     */
    public /* synthetic */ NotificationViewModel(NotificationRemoteSource repository, z dispatcher, int mask, g_2 marker) {
        this(repository, (mask & 2) != 0 ? u0.c() : dispatcher);
    }
}
