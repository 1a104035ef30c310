/*
 * Retrofit calls for creating posts: one generic create plus four type-specific endpoints, each
 * returning the created Post. It also has a URL metadata lookup and a presigned upload URL
 * request.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.CreatePost;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.UrlMetadata;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CreatePostApi {
    @POST("posts")
    Call<Post> createPost(@Body CreatePost post, @Header("X-Evlalia-PostType") String type);

    @POST("posts-discussion")
    Call<Post> createDiscussion(@Body CreatePost post);

    @POST("posts-link")
    Call<Post> createLink(@Body CreatePost post);

    @POST("posts-photo")
    Call<Post> createPhoto(@Body CreatePost post);

    @POST("posts-video")
    Call<Post> createVideo(@Body CreatePost post);

    @GET("media/parse/url")
    Call<UrlMetadata> urlGetMetaData(@Query("input") String input);

    @GET("media/upload/presignedUrl")
    Call<String> preSignedUrl();

}
