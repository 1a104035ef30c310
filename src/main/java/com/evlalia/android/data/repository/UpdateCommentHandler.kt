/*
 * Applies edited comment text locally once the server accepts the edit, then publishes the
 * Resource through data; the server's returned Comment body is not read, and the passed comment
 * object is returned instead.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

class UpdateCommentHandler(private val comment: Comment, private val message: String, private val data: MutableLiveData<Resource<Comment>>) : (Outcome<Response<Comment>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<Comment>>) = when (outcome) {
        is Outcome.Success -> with(outcome.value) {
            if (isSuccessful) {
                // Mutated only on 2xx, so a failed edit leaves the old content.
                comment.content = message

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
