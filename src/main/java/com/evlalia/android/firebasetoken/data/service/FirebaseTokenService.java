/*
 * A Retrofit service with a single PUT call that sends a FirebaseTokenRequest body to the
 * push-token endpoint; the caller runs the returned Call.
 */
package com.evlalia.android.firebasetoken.data.service;

import com.evlalia.android.data.db.model.FirebaseTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface FirebaseTokenService {
    @PUT("notifications/push/token")
    Call<Object> updateFirebaseToken(@Body FirebaseTokenRequest firebaseTokenRequest);
}
