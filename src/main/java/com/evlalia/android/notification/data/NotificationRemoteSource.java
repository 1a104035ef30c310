/*
 * Declares the remote calls for notifications, each returning a Flow of Resource states: a page of
 * notifications, the unread count, marking the given ids as read, and dismissing one notification
 * by numeric id.
 */
package com.evlalia.android.notification.data;

import com.evlalia.android.common.domain.Page;
import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.notification.domain.model.Notification;
import com.evlalia.android.notification.domain.model.NotificationIds;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public interface NotificationRemoteSource {

  Flow<Resource<PagedResult<Notification>>> fetchPageNotifications(Page page);

  Flow<Resource<Integer>> fetchUnreadCount();

  Flow<Resource<Unit>> markRead(NotificationIds ids);

  Flow<Resource<Unit>> dismiss(long id);

}
