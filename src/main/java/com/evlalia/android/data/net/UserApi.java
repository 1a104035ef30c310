/*
 * A Retrofit service interface for user-account calls: it fetches profiles, posts, followers and
 * featured users, changes or resets passwords, edits the profile and privacy settings, logs in
 * with credentials or Facebook, refreshes tokens, registers and logs out. Each method returns an
 * unexecuted Retrofit Call, and the caller must execute or enqueue it. Paths are relative to the
 * base URL of the Retrofit instance that builds the implementation. Login, registration, token
 * refresh, profile update and the current-user fetch all answer with the same LoginResponse.Data
 * shape.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.ChangePasswordRequest;
import com.evlalia.android.data.db.model.FollowUserId;
import com.evlalia.android.data.db.model.FollowersModel;
import com.evlalia.android.data.db.model.LoginModel;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.LoginSocialModel;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.data.db.model.ProfilePatch;
import com.evlalia.android.data.db.model.ProfileRegisterModel;
import com.evlalia.android.data.db.model.RefreshToken;
import com.evlalia.android.data.db.model.ResetPasswordModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    @GET("users/{id}")
    Call<Profile> getUserDetails(@Path("id") long userId);

    @PUT("users/{id}/password")
    Call<Object> changePassword(
        @Path("id") long userId, @Body ChangePasswordRequest model);

    /**
     * The Void result discards any response body, so only the status tells success from failure.
     */
    @POST("password-reset")
    Call<Void> resetPassword(@Body ResetPasswordModel model);

    /**
     * Paging goes in query parameters, and thumbWidth and includeDeleted are sent with every page
     * request; Retrofit writes the boolean as the text true or false.
     */
    @GET("users/{userId}/posts")
    Call<PostPage> getUserPosts(
        @Path("userId") long userId,
        @Query("page") int page,
        @Query("size") int size,
        @Query("thumbWidth") int thumbWidth,
        @Query("includeDeleted") boolean includeDeleted);

    @GET("users/featured")
    Call<List<Profile>> featuredUsers();

    @POST("users/{id}/followers")
    Call<Object> addFollowUser(@Path("id") long userId, @Body FollowUserId followUser);

    /**
     * Both ids travel in the path, so unfollowing sends no request body.
     */
    @DELETE("users/{id}/followers/{followerId}")
    Call<Object> deleteFollowUser(@Path("id") long userId, @Path("followerId") long followerId);

    @GET("users/{id}/followers")
    Call<FollowersModel> followers(
        @Path("id") long userId, @Query("page") int page, @Query("size") int size);

    @GET("users/me")
    Call<LoginResponse.Data> getMyData();

    @PUT("users/{id}/settings")
    Call<Object> updatePrivacy(@Path("id") long userId, @Body LoginResponse.Settings model);

    @PATCH("users/{id}")
    Call<LoginResponse.Data> update(@Path("id") long userId, @Body ProfilePatch payload);

    @GET("media/upload/presignedUrl")
    Call<String> preSignedUrl();

    @GET("users/occupations")
    Call<List<String>> occupations();

    @POST("login")
    Call<LoginResponse.Data> login(@Body LoginModel loginModel);

    @POST("fb-login")
    Call<LoginResponse.Data> loginWithFacebook(@Body LoginSocialModel socialModel);

    @POST("refresh-token")
    Call<LoginResponse.Data> refreshToken(@Body RefreshToken model);

    @POST("registration")
    Call<LoginResponse.Data> registration(@Body ProfileRegisterModel model);

    /**
     * No body is sent, and the Void result means only the status matters.
     */
    @POST("logout")
    Call<Void> logout();
}
