/*
 * Reports a comment deletion to the LiveData; since the reply has no body, success echoes back the
 * Comment given at construction so observers can tell which comment the result refers to.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class DeleteCommentResultHandler(
    private val comment: Comment,
    private val data: MutableLiveData<Resource<Comment>>
): (Outcome<Response<Void>>) -> Unit {
    override fun invoke(result: Outcome<Response<Void>>) {
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    if (it.isSuccessful) {
                        // The Comment is passed back as is, with no fields changed.
                        Resource.Success(comment)
                    } else {
                        Resource.Error(NetworkCodeException(it.code()))
                    }
                }
            }
            is Outcome.Error -> {
                // Errors raised before any response exists carry Outcome's own error instead of an
                // HTTP code.
                Resource.Error(result.error)
            }
        })
    }
}
