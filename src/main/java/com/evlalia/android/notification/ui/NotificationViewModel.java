/*
 * Exposes the remote source's notification operations to the UI as LiveData: loading a page,
 * counting unseen notifications, marking a list as seen and marking one as active. Each method
 * turns the source's flow into a new LiveData whose collection runs on the stored dispatcher.
 * Every call is therefore a separate request, which starts once its LiveData is observed.
 */
package com.evlalia.android.notification.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.FlowLiveDataConversions;

import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.notification.domain.model.Notification;
import com.evlalia.android.notification.domain.model.NotificationIds;
import com.evlalia.android.notification.data.NotificationRemoteSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

public final class NotificationViewModel extends ViewModel {
    private final NotificationRemoteSource repository;
    private final CoroutineDispatcher dispatcher;

    public NotificationViewModel(NotificationRemoteSource repository, CoroutineDispatcher dispatcher) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    public final LiveData<Resource<PagedResult<Notification>>> loadNotifications(Page page) {
        Intrinsics.checkNotNullParameter(page, "page");
        // asLiveData collects only while the LiveData has an active observer. It cancels
        // collection a short time after the last observer leaves, so a brief configuration change
        // does not restart the request.
        return FlowLiveDataConversions.asLiveData(repository.fetchPageNotifications(page), dispatcher);
    }

    public final LiveData<Resource<Integer>> loadUnseenCount() {
        return FlowLiveDataConversions.asLiveData(repository.fetchUnreadCount(), dispatcher);
    }

    public final LiveData<Resource<Unit>> setNotificationsSeen(List<Long> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The ids are wrapped in NotificationIds, the type NotificationService.setNotificationSeen
        // takes as its request body.
        return FlowLiveDataConversions.asLiveData(repository.markRead(new NotificationIds(list)), dispatcher);
    }

    public final LiveData<Resource<Unit>> setNotificationActive(long notificationId) {
        return FlowLiveDataConversions.asLiveData(repository.dismiss(notificationId), dispatcher);
    }

    /**
     * When bit 2 of mask is set, the dispatcher argument is ignored and Dispatchers.getMain() is used instead.
     */
    public /* synthetic */ NotificationViewModel(NotificationRemoteSource repository, CoroutineDispatcher dispatcher, int mask, DefaultConstructorMarker marker) {
        this(repository, (mask & 2) != 0 ? Dispatchers.getMain() : dispatcher);
    }
}
