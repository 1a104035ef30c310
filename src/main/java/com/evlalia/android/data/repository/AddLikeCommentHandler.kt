/*
 * Handles the reply to liking a comment by updating the given Comment in place and posting it to
 * the LiveData; a failure leaves the comment untouched and posts an error instead.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.CommentLikeResponse
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class AddLikeCommentHandler(
    private val comment: Comment,
    private val data: MutableLiveData<Resource<Comment>>
): (Outcome<Response<CommentLikeResponse>>) -> Unit {
    override fun invoke(result: Outcome<Response<CommentLikeResponse>>) {
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    if (it.isSuccessful) {
                        // A successful reply with no body makes !! throw here, before anything is
                        // posted.
                        val likeResponse = it.body()!!
                        // The same Comment instance is mutated, so every holder of it sees the new
                        // likeId and count, e.g. likesCount 3 becomes 4.
                        comment.likeId = likeResponse.id
                        comment.likesCount = comment.likesCount + 1
                        Resource.Success(comment)
                    } else {
                        Resource.Error(NetworkCodeException(it.code()))
                    }
                }
            }
            is Outcome.Error -> {
                Resource.Error(result.error)
            }
        })
    }
}
