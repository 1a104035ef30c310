/*
 * Declares the post, comment, like, follow and report endpoints as a Retrofit service; each method
 * returns a Call that does nothing until it is executed or enqueued. The feed uses the v2 path and
 * FeedModelResponse, while tagged posts come back as FeedModelResponseOld from an unversioned
 * path. Likes are added with a POST carrying a body, and removed with a DELETE on postLikes/{id}
 * or commentLikes/{id}, a resource separate from the post or comment itself.
 */
package com.evlalia.android.data.net

import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.CommentLikeResponse
import com.evlalia.android.data.db.model.CommentReport
import com.evlalia.android.data.db.model.FeedFilterSince
import com.evlalia.android.data.db.model.FeedFilterType
import com.evlalia.android.data.db.model.FeedModelResponse
import com.evlalia.android.data.db.model.FeedModelResponseOld
import com.evlalia.android.data.db.model.FeedType
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.db.model.PostCommentUpdate
import com.evlalia.android.data.db.model.PostCommentsResponse
import com.evlalia.android.data.db.model.PostPage
import com.evlalia.android.data.db.model.PostReport
import com.evlalia.android.data.db.model.PostUpdateBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PostApi {

    /**
     * With no arguments, page=0, addFlashcards=false and addQuizzes=false are always sent, along
     * with the enum default values. Parameters left null, such as folder, category, search and
     * tags, are omitted from the query string.
     */
    @GET("v2/posts")
    fun feed(
        @Query("type") feedType: String? = FeedType.POSTS.value,
        @Query("filter.type") type: String = FeedFilterType.NONE.value,
        @Query("filter.since") since: String? = FeedFilterSince.NONE.value,
        @Query("filter.folder") favoriteCategoryId: Long? = null,
        @Query("filter.category") categoryId: Long? = null,
        @Query("filter.search") searchNeedle: String? = null,
        @Query("filter.tags") hashTag: String? = null,
        @Query("page") page: Int = 0,
        @Query("size") size: Int? = null,
        @Query("addFlashcards") welcomeBoxValue: Boolean = false,
        @Query("addQuizzes") infoCollectionValue: Boolean = false,
        @Query("thumbWidth") thumbWidth: Int? = null
    ): Call<FeedModelResponse>

    @GET("posts/tag/{tagged}")
    fun taggedPosts(@Path("tagged") tagged: String, @Query("page") page: Int, @Query("size") size: Int, @Query("thumbWidth") thumbWidth: Int): Call<FeedModelResponseOld>

    @POST("comments")
    fun addComment(@Body commentUpdate: PostCommentUpdate) : Call<Comment>

    @GET("posts/{post_id}/comments")
    fun comments(@Path("post_id") postId: Long?, @Query("page") page: Int, @Query("size") size: Int) : Call<PostCommentsResponse>

    @GET("posts/{post_id}/related")
    fun related(
            @Path("post_id") postId: Long?,
            @Query("thumbWidth") thumbWidth: Int,
    ) : Call<PostPage>

    @GET("posts/{id}")
    fun get(@Path("id") id: Long, @Query("thumbWidth") thumbWidth: Int) : Call<Post>

    @GET("comments/{comment_id}/responses")
    fun responses(@Path("comment_id") commentId: Long?, @Query("page") page: Int, @Query("size") size: Int) : Call<PostCommentsResponse>

    // like
    @POST("postLikes")
    fun addLike(@Body post: PostUpdateBody?) : Call<Post>

    @DELETE("postLikes/{postLikeId}")
    fun removeLike(@Path("postLikeId") postLikeId: Long) : Call<Void>

    @POST("posts/{postId}/followers")
    fun follow(@Path("postId") postId: Long, @Body post: PostUpdateBody) : Call<Void>

    /**
     * The caller-supplied consumes value is sent as a request header named consumes; updateComment
     * follows the same pattern.
     */
    @PUT("posts/{id}")
    fun update(
            @Path("id") id: Long,
            @Body post: PostUpdateBody,
            @Header("consumes") consumes: String
    ) : Call<Void>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL; the same holds for deleteComment and reportComment. The fixed
     * Content-Type header is added even though no body is sent.
     */
    @DELETE("/posts/{id}")
    @Headers("Content-Type:application/json")
    fun delete(@Path("id") id: Long) : Call<Void>

    /**
     * Call<Any> lets the converter accept any response shape, so callers receive an untyped value.
     */
    @POST("reports")
    fun report(@Body post: PostReport) : Call<Any>

    @DELETE("posts/{postId}/followers/{userId}")
    fun unFollow(@Path("postId") postId: Long, @Path("userId") userId: Long) : Call<Void>

    @DELETE("/comments/{id}")
    @Headers("Content-Type:application/json")
    fun deleteComment(@Path("id") id: Long) : Call<Void>

    @PUT("comments/{commentId}")
    fun updateComment(
            @Path("commentId") commentId: Long,
            @Body post: PostCommentUpdate,
            @Header("consumes") consumes: String,
    ) : Call<Comment>

    @POST("commentLikes")
    fun addLikeComment(@Body likeComment: PostCommentUpdate) : Call<CommentLikeResponse>

    @DELETE("commentLikes/{commentLikeId}")
    fun removeLikeComment(@Path("commentLikeId") commentLikeId: Long) : Call<Void>

    @POST("/reports/comment")
    fun reportComment(@Body comment: CommentReport) : Call<Void>

    /**
     * Sends a POST with an empty body and the static Content-Type header, and parses the reply as
     * a Post.
     */
    @Headers("Content-Type: application/json")
    @POST("posts/{id}/url/reload")
    fun reloadUrl(@Path("id") id: Long) : Call<Post>
}
