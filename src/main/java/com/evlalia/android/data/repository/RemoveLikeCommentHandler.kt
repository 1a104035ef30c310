/*
 * A Resource for observers from an unlike-comment call: a 2xx response clears the like on the
 * passed comment in place, other codes or transport errors become Resource.Error; every branch is
 * published to data.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

class RemoveLikeCommentHandler(private val comment: Comment, private val data: MutableLiveData<Resource<Comment>>) : (Outcome<Response<Void>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<Void>>) = when (outcome) {
        is Outcome.Success -> with(outcome.value) {
            if (isSuccessful) {
                comment.likeId = null
                // likesCount must be non-null here or !! throws; 3 becomes 2.
                comment.likesCount = comment.likesCount!! - 1

                Resource.Success(comment)
            } else {
                Resource.Error(NetworkCodeException(code()))
            }
        }
        is Outcome.Error -> Resource.Error(outcome.error)
    }.let {
        data.value = it
    }
}
