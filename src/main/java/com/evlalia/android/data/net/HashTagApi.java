/*
 * Retrofit calls for hashtags: autocomplete by name fragment, fetch one tag, and list, follow or
 * unfollow the current user's followed tags.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.FollowedTagsModel;
import com.evlalia.android.data.db.model.HashTags;
import com.evlalia.android.data.db.model.Tag;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HashTagApi {

    /**
     * Tag
     */
    @GET("tags")
    Call<HashTags> autoComplete(@Query("inname") String inName);

    @GET("tags/{tagName}")
    Call<Tag> tag(@Path("tagName") String id);


    /**
     * Followed tags
     */
    @DELETE("users/me/tags/{tagName}")
    Call<Object> deleteFollowedTag(@Path("tagName") String tagName);

    @GET("users/me/tags")
    Call<FollowedTagsModel> followedTags(@Query("page") int page, @Query("size") int size);

    @POST("users/me/tags/{tagName}")
    Call<Object> addFollowedTag(@Path("tagName") String tagName);


}
