/*
 * Retrofit interface for the notification endpoints: fetching a page, counting unseen
 * notifications, marking a set as seen and marking one as active. Each method returns an
 * unexecuted Call, and the caller runs or enqueues it.
 */
package com.evlalia.android.notification.data.service;

import com.evlalia.android.notification.data.model.NotificationsResponse;
import com.evlalia.android.notification.domain.model.NotificationIds;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NotificationService {
    /**
     * page and pageSize become query parameters, e.g. page=2&size=20.
     */
    @GET("notifications")
    Call<NotificationsResponse> getNotifications(@Query("page") int page, @Query("size") int pageSize);

    @GET("notifications/unseen/count")
    Call<Integer> getUnseenNotifications();

    @PATCH("notifications")
    Call<Object> setNotificationSeen(@Body NotificationIds ids);

    @PATCH("notifications/active/{notificationId}")
    Call<Object> setNotificationActive(@Path("notificationId") long notificationId);
}
