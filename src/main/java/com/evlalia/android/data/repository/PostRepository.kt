/*
 * Turns calls on the post and comment endpoints into LiveData results for the UI. Each method
 * wraps a blocking Retrofit execute() in a source, chooses requestWithPendingCheck or
 * requestWithoutResultCheck from isCorrectObject(Response::class), and passes a handler that maps
 * the Outcome to a Resource. A 2xx reply becomes Success, any other status becomes a
 * NetworkCodeException carrying the code, and an Outcome.Error keeps its own error. Methods that
 * return data create a new MutableLiveData per call and fill it with postValue. The like and
 * follow methods also change the Post they are given and push it to the shared post field, and the
 * comment like and edit methods change the Comment they receive in place.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.CommentLikeResponse
import com.evlalia.android.data.db.model.CommentReport
import com.evlalia.android.data.db.model.FeedFilterSince
import com.evlalia.android.data.db.model.FeedFilterType
import com.evlalia.android.data.db.model.FeedModelResponse
import com.evlalia.android.data.db.model.FeedType
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.db.model.PostCommentUpdate
import com.evlalia.android.data.db.model.PostCommentsResponse
import com.evlalia.android.data.db.model.PostPage
import com.evlalia.android.data.db.model.PostReport
import com.evlalia.android.data.db.model.PostUpdateBody
import com.evlalia.android.data.net.PostApi
import com.evlalia.android.data.net.UserApi
import com.evlalia.android.process.ObservableLiveData
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.ValueSupplier
import com.evlalia.android.libs.bricks.source
import com.evlalia.android.tracking.AnalyticsTracker

import retrofit2.Response

/**
 * Adds post, feed and comment requests on top of ObtainAuthRetryManager, which receives the user
 * API, preferences and auth error manager. Only api is kept as a property here; the preferences
 * constructor parameter is not a property, so the preferences read in followPost and unFollowPost
 * is resolved from elsewhere in scope, not from this parameter.
 */
class PostRepository(
    private val api: PostApi,
    preferences: AppPreferences,
    userApi: UserApi,
    authManager: AuthErrorManager
) : ObtainAuthRetryManager(userApi, preferences, authManager) {

    /**
     * Shared holder for the latest Post changed by addLike, removeLike, followPost or
     * unFollowPost, written with setValue from their handlers while each call's own result goes
     * out with postValue. Observers of this field see like and follow changes for any post passed
     * to those methods, not only one they loaded themselves.
     */
    val post = ObservableLiveData<Post>()

    /**
     * Loads one page of the favourites feed. folderId goes out as favoriteCategoryId, and a null
     * id is passed through as null.
     */
    fun favouritePosts(
        folderId: Long?, page: Int, order: Int, thumbWidth: Int
    ): LiveData<Resource<FeedModelResponse>> {
        // Starts empty and is filled only when the handler posts a Resource, so observers see
        // nothing until the reply has been mapped.
        val liveResult =
            MutableLiveData<Resource<FeedModelResponse>>()

        // source wraps the blocking execute() call; obtainSimpleFeed decides through which request
        // method it is run.
        val requestSource = source {
            api.feed(
                FeedType.FAVOURITES.value,
                favoriteCategoryId = folderId,
                page = page,
                thumbWidth = thumbWidth
            ).execute()
        }
        obtainSimpleFeed(requestSource, liveResult)

        return liveResult
    }

    /**
     * Forum feed: passes FeedType.FORUM.value as the first argument together with the filter type
     * and optional since value, and sets both the welcome box and info collection flags to true. A
     * null since is sent as null.
     */
    fun getForumPosts(
        type: FeedFilterType,
        since: FeedFilterSince?,
        page: Int,
        thumbWidth: Int
    ): LiveData<Resource<FeedModelResponse>> {
        val liveResult =
            MutableLiveData<Resource<FeedModelResponse>>()

        val requestSource = source {
            api.feed(
                FeedType.FORUM.value,
                type = type.value,
                since = since?.value,
                page = page,
                welcomeBoxValue = true,
                infoCollectionValue = true,
                thumbWidth = thumbWidth
            ).execute()
        }
        obtainSimpleFeed(requestSource, liveResult)

        return liveResult
    }

    /**
     * Same request as getForumPosts except that no feed type is passed first, so that parameter
     * keeps whatever default PostApi.feed declares for it.
     */
    fun getFeedPosts(
        type: FeedFilterType,
        since: FeedFilterSince?,
        page: Int,
        thumbWidth: Int
    ): LiveData<Resource<FeedModelResponse>> {
        val liveResult =
            MutableLiveData<Resource<FeedModelResponse>>()

        val requestSource = source {
            api.feed(
                type = type.value,
                since = since?.value,
                page = page,
                welcomeBoxValue = true,
                infoCollectionValue = true,
                thumbWidth = thumbWidth
            ).execute()
        }
        obtainSimpleFeed(requestSource, liveResult)

        return liveResult
    }

    /**
     * Search request: source supplies the feed type value when it is non-null, query goes out as
     * searchNeedle, folderId as favoriteCategoryId and categoryId unchanged. Each null is passed
     * through as null, so an all-null call still sends page and thumbWidth.
     */
    fun searchPosts(
        source: FeedType?,
        query: String?,
        folderId: Long?,
        categoryId: Long?,
        page: Int,
        order: Int,
        thumbWidth: Int
    ): LiveData<Resource<FeedModelResponse>> {
        val liveResult =
            MutableLiveData<Resource<FeedModelResponse>>()

        val requestSource = source {
            api.feed(
                source?.value,
                favoriteCategoryId = folderId,
                categoryId = categoryId,
                searchNeedle = query,
                page = page,
                thumbWidth = thumbWidth
            ).execute()
        }

        obtainSimpleFeed(requestSource, liveResult)

        return liveResult
    }

    /**
     * Hashtag feed page built from hashTag, page and thumbWidth. Unlike the other feed methods it
     * returns the MutableLiveData type itself, so callers can also post into it.
     */
    fun getTaggedPosts(
        hashTag: String,
        page: Int,
        order: Int,
        thumbWidth: Int
    ): MutableLiveData<Resource<FeedModelResponse>> {
        val liveResult =
            MutableLiveData<Resource<FeedModelResponse>>()

        val requestSource = source {
            api.feed(
                hashTag = hashTag,
                page = page,
                thumbWidth = thumbWidth
            ).execute()
        }
        obtainSimpleFeed(requestSource, liveResult)

        return liveResult
    }

    /**
     * Shared result path for all five feed methods. For example, a reply with status 200 posts
     * Success with its body, a 401 posts Error(NetworkCodeException(401)), and a failure reported
     * as Outcome.Error is posted inside Resource.Error unchanged.
     */
    private fun obtainSimpleFeed(
        source: ValueSupplier<Response<FeedModelResponse>>,
        liveResult: MutableLiveData<Resource<FeedModelResponse>>
    ) {
        val handler = { outcome: Outcome<Response<FeedModelResponse>> ->
            val result: Resource<FeedModelResponse> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        // isSuccessful is Retrofit's check for a status in 200..299; the body is
                        // taken with !!, so a 2xx feed reply is expected to carry one.
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            liveResult.postValue(result)
        }
        // isCorrectObject(Response::class) picks between the two request methods, and both receive
        // the same handler, so the mapping to Resource is identical on either branch. Every method
        // below repeats this selection.
        if (isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(handler)
        } else {
            source.requestWithoutResultCheck(handler)
        }
    }

    /**
     * Sends a post report with the given cause. It returns nothing, and the reply, success or
     * error, goes to a no-op handler, so callers get no feedback.
     */
    fun reportPost(postId: Long, cause: String) {
        val requestSource = source { api.report(PostReport(postId, cause)).execute() }
        // The result of the report is ignored
        val handler = { _: Outcome<Response<Any>> -> }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }
    }

    /**
     * Deletes a comment by id with no result; deleteComment(Comment) is the overload that reports
     * its outcome.
     */
    fun deleteComment(commentId: Long) {
        val requestSource = source { api.deleteComment(commentId).execute() }
        // The result of the deletion is ignored
        val handler = { _: Outcome<Response<Void>> -> }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }
    }

    /**
     * Returns nothing: the deletion result goes to DeletePostHandler, which is built with postId,
     * rather than to a LiveData.
     */
    fun deletePost(postId: Long) {
        val requestSource = source { api.delete(postId).execute() }
        // A successful deletion tells the lists through PostRemovedEvent
        val handler = DeletePostHandler(postId)
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }
    }

    /**
     * Fetches one post at the given thumbnail width and posts the mapped Resource to a new
     * MutableLiveData; the shared post field is not touched.
     */
    fun getPost(postId: Long, thumbWidth: Int): MutableLiveData<Resource<Post>> {
        val requestResult = MutableLiveData<Resource<Post>>()
        val requestSource = source { api.get(postId, thumbWidth).execute() }
        val handler = { outcome: Outcome<Response<Post>> ->
            val result: Resource<Post> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Asks the server to reload the post's URL and posts the Post it returns, mapped the same way
     * as getPost.
     */
    fun reloadUrl(postId: Long): LiveData<Resource<Post>> {
        val requestResult = MutableLiveData<Resource<Post>>()
        val requestSource = source { api.reloadUrl(postId).execute() }
        val handler = { outcome: Outcome<Response<Post>> ->
            val result: Resource<Post> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Sends the fields built by PostUpdateBody.fromPost with a JSON content type.
     */
    fun updatePost(post: Post): MutableLiveData<Resource<Post>> {
        val requestResult = MutableLiveData<Resource<Post>>()
        val requestSource = source {
            api.update(post.id, PostUpdateBody.fromPost(post), "application/json").execute()
        }
        // The reply type is Void, so a successful update posts the same Post object the caller
        // passed in rather than a copy from the server.
        val handler = { outcome: Outcome<Response<Void>> ->
            val result: Resource<Post> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(post)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Fetches the PostPage of posts related to postId, mapped like getPost.
     */
    fun related(postId: Long, thumbWidth: Int): MutableLiveData<Resource<PostPage>> {
        val requestResult = MutableLiveData<Resource<PostPage>>()
        val requestSource = source { api.related(postId = postId, thumbWidth = thumbWidth).execute() }
        val handler = { outcome: Outcome<Response<PostPage>> ->
            val result: Resource<PostPage> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Fetches one page of replies to a comment; page and size are passed to the API as given.
     */
    fun responses(
        commentId: Long,
        page: Int,
        size: Int
    ): MutableLiveData<Resource<PostCommentsResponse>> {
        val requestResult = MutableLiveData<Resource<PostCommentsResponse>>()
        val requestSource = source { api.responses(commentId, page, size).execute() }
        val handler = { outcome: Outcome<Response<PostCommentsResponse>> ->
            val result: Resource<PostCommentsResponse> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Fetches one page of comments on a post, with the same mapping as responses.
     */
    fun comments(
        postId: Long,
        page: Int,
        size: Int
    ): MutableLiveData<Resource<PostCommentsResponse>> {
        val requestResult = MutableLiveData<Resource<PostCommentsResponse>>()
        val requestSource = source { api.comments(postId, page, size).execute() }
        val handler = { outcome: Outcome<Response<PostCommentsResponse>> ->
            val result: Resource<PostCommentsResponse> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Creates a comment. parentId is sent as given, null included, next to postId, and success
     * posts the Comment the server returns.
     */
    fun addComment(
        message: String,
        parentId: Long?,
        postId: Long
    ): MutableLiveData<Resource<Comment>> {
        val requestResult = MutableLiveData<Resource<Comment>>()
        // Built once before the source, so every run of the lambda sends this same object.
        val batch = PostCommentUpdate(message, postId = postId, parentId = parentId)
        val requestSource = source { api.addComment(batch).execute() }
        val handler = { outcome: Outcome<Response<Comment>> ->
            val result: Resource<Comment> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(response.body()!!)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Likes a post. On a 2xx reply the returned object's id becomes post.likeId, which removeLike
     * later sends, and likesCount rises by one, for example from 12 to 13. The same Post is then
     * pushed to the shared post field and posted as Success. Errors leave the post unchanged.
     */
    fun addLike(post: Post): LiveData<Resource<Post>> {
        val data = MutableLiveData<Resource<Post>>()
        // Here PostUpdateBody carries the post's id, while followPost fills the same type with the
        // user's id.
        val request = PostUpdateBody(post.id)
        val requestSource = source { api.addLike(request).execute() }
        val handler = { outcome: Outcome<Response<Post>> ->
            val result: Resource<Post> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> {
                            val item = response.body()!!
                            // The like id has to be kept, because removeLike sends post.likeId to
                            // identify which like to delete.
                            post.likeId = item.id
                            post.likesCount = post.likesCount + 1
                            this.post.setValue(post)
                            Resource.Success(post)
                        }
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> {
                    val exception = outcome.error
                    Resource.Error(exception)
                }
            }
            data.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }
        // Runs on every call, outside the handler, so the event is logged with the post type
        // whatever the reply turns out to be.
        AnalyticsTracker.trackEvent("Click Like", "Post Type", post.type.toString())
        return data
    }

    /**
     * Removes the like identified by post.likeId. On success likeId is reset to 0L and likesCount
     * drops by one, for example from 13 to 12, and the post goes to the shared field. Comments use
     * null instead of 0L for the same cleared state.
     */
    fun removeLike(post: Post): LiveData<Resource<Post>> {
        val data = MutableLiveData<Resource<Post>>()
        val requestSource = source { api.removeLike(post.likeId).execute() }
        val handler = { outcome: Outcome<Response<Void>> ->
            val result: Resource<Post> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> {
                            post.likeId = 0L
                            post.likesCount = post.likesCount - 1
                            this.post.setValue(post)
                            Resource.Success(post)
                        }
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> {
                    val exception = outcome.error
                    Resource.Error(exception)
                }
            }
            data.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return data
    }

    /**
     * Overload of deleteComment that reports the result. The reply has no body, so success posts
     * back the same Comment the caller passed in.
     */
    fun deleteComment(comment: Comment): MutableLiveData<Resource<Comment>> {
        val requestResult = MutableLiveData<Resource<Comment>>()
        val requestSource = source { api.deleteComment(comment.id).execute() }
        val handler = { outcome: Outcome<Response<Void>> ->
            val result: Resource<Comment> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(comment)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Edits a comment's text. Only the message is sent, with a JSON content type; on success
     * comment.content is set to message locally and that object is posted, while the reply body is
     * not read.
     */
    fun updateComment(
        comment: Comment,
        message: String
    ): MutableLiveData<Resource<Comment>> {
        val requestResult = MutableLiveData<Resource<Comment>>()
        val batch = PostCommentUpdate(message)
        val requestSource = source { api.updateComment(comment.id, batch, "application/json").execute() }
        val handler = { outcome: Outcome<Response<Comment>> ->
            val result: Resource<Comment> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> {
                            comment.content = message
                            Resource.Success(comment)
                        }
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }
        return requestResult
    }

    /**
     * Reports a comment with a cause. Success carries Unit because the reply has no body, so
     * observers learn only whether it worked.
     */
    fun reportComment(
        commentId: Long,
        cause: String
    ): MutableLiveData<Resource<Unit>> {
        val requestResult = MutableLiveData<Resource<Unit>>()
        val requestSource = source { api.reportComment(CommentReport(commentId, cause)).execute() }
        val handler = { outcome: Outcome<Response<Void>> ->
            val result: Resource<Unit> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(Unit)
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Likes a comment by sending its id in a PostCommentUpdate; the reply is a
     * CommentLikeResponse, whose id becomes the comment's likeId. For example, likesCount 4
     * becomes 5 on success.
     */
    fun addLikeComment(comment: Comment): MutableLiveData<Resource<Comment>> {
        val requestResult = MutableLiveData<Resource<Comment>>()
        val batch = PostCommentUpdate(commentId = comment.id)
        val requestSource = source { api.addLikeComment(batch).execute() }
        val handler = { outcome: Outcome<Response<CommentLikeResponse>> ->
            val result: Resource<Comment> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        // As addLike does for posts, the comment keeps the new like's id and count.
                        response.isSuccessful -> Resource.Success(comment.apply {
                            likeId = response.body()!!.id
                            likesCount = likesCount + 1
                        })
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Unlikes a comment. On success likeId is set to null and likesCount drops by one, for example
     * from 5 to 4, on the caller's own Comment object.
     */
    fun removeLikeComment(comment: Comment): MutableLiveData<Resource<Comment>> {
        val requestResult = MutableLiveData<Resource<Comment>>()
        // Sends comment.likeId as it stands; a successful reply clears it.
        val requestSource = source { api.removeLikeComment(comment.likeId).execute() }
        val handler = { outcome: Outcome<Response<Void>> ->
            val result: Resource<Comment> = when (outcome) {
                is Outcome.Success -> {
                    val response = outcome.value
                    when {
                        response.isSuccessful -> Resource.Success(comment.apply {
                            likeId = null
                            likesCount = likesCount - 1
                        })
                        else -> Resource.Error(NetworkCodeException(response.code()))
                    }
                }
                is Outcome.Error -> Resource.Error(outcome.error)
            }
            requestResult.postValue(result)
        }
        if (isCorrectObject(Response::class)) {
            requestSource.requestWithPendingCheck(handler)
        } else {
            requestSource.requestWithoutResultCheck(handler)
        }

        return requestResult
    }

    /**
     * Follows a post for the logged-in user taken from preferences.loginData. When there is none,
     * no request is made and an Error is posted directly. On success isFollowedByMe becomes true
     * and the post goes to the shared field.
     */
    fun followPost(post: Post): LiveData<Resource<Post>> {
        val data = MutableLiveData<Resource<Post>>()
        // Read once when the method is called; logging in after this point does not change this
        // call's outcome.
        val profile = preferences.loginData

        return if (profile != null) {
            // The body carries the user's id, while the post's id is passed separately as the
            // first argument to follow.
            val request = PostUpdateBody(id = profile.id)
            val requestSource = source { api.follow(post.id, request).execute() }
            val handler = { outcome: Outcome<Response<Void>> ->
                val requestResult: Resource<Post> = when (outcome) {
                    is Outcome.Success -> {
                        val response = outcome.value
                        when {
                            response.isSuccessful -> {
                                // Set on the caller's own Post, so any other holder of that object
                                // sees the flag change too.
                                post.isFollowedByMe = true
                                this.post.setValue(post)
                                Resource.Success(post)
                            }
                            else -> Resource.Error(NetworkCodeException(response.code()))
                        }
                    }
                    is Outcome.Error -> {
                        val exception = outcome.error
                        Resource.Error(exception)
                    }
                }
                data.postValue(requestResult)
            }
            if (isCorrectObject(Response::class)) {
                requestSource.requestWithPendingCheck(handler)
            } else {
                requestSource.requestWithoutResultCheck(handler)
            }
            data
        } else {
            // postValue is used even on this direct path, so the value arrives later on the main
            // thread rather than being present when data is returned.
            data.postValue(Resource.Error(Throwable("User has to be logged in to update a profile")))
            data
        }
    }

    /**
     * Reverse of followPost: sends post.id and the user's id to unFollow and sets isFollowedByMe
     * to false on success. When nobody is logged in, it posts the same Error without making a
     * request.
     */
    fun unFollowPost(post: Post): LiveData<Resource<Post>> {
        val data = MutableLiveData<Resource<Post>>()
        val profile = preferences.loginData

        return if (profile != null) {
            val requestSource = source { api.unFollow(post.id, profile.id).execute() }
            val handler = { outcome: Outcome<Response<Void>> ->
                val requestResult: Resource<Post> = when (outcome) {
                    is Outcome.Success -> {
                        val response = outcome.value
                        when {
                            response.isSuccessful -> {
                                post.isFollowedByMe = false
                                this.post.setValue(post)
                                Resource.Success(post)
                            }
                            else -> Resource.Error(NetworkCodeException(response.code()))
                        }
                    }
                    is Outcome.Error -> {
                        val exception = outcome.error
                        Resource.Error(exception)
                    }
                }
                data.postValue(requestResult)
            }
            if (isCorrectObject(Response::class)) {
                requestSource.requestWithPendingCheck(handler)
            } else {
                requestSource.requestWithoutResultCheck(handler)
            }
            data
        } else {
            data.postValue(Resource.Error(Throwable("User has to be logged in to update a profile")))
            data
        }
    }
}
