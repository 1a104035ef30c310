/*
 * Retrofit call that fetches the AppVersion record from mobile/version/android.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.AppVersion;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppVersionApi {
    @GET("mobile/version/android")
    Call<AppVersion> getAppVersion();
}
