/*
 * Retrofit API declaring the GET request for the broadcast notification list, parsed as
 * BroadcastListResponse.
 */
package com.evlalia.android.push.data.service;

import com.evlalia.android.push.model.BroadcastListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PushNotificationService {
    @GET("notifications/broadcast")
    Call<BroadcastListResponse> getBroadcast();
}
