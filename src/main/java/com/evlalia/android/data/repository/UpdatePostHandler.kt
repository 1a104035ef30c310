/*
 * Reports the result of a post update through data: a 2xx response echoes back the post object the
 * caller passed in, since the Void response has no body, while non-2xx codes and transport errors
 * become Resource.Error.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

class UpdatePostHandler(private val post: Post, private val data: MutableLiveData<Resource<Post>>) : (Outcome<Response<Void>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<Void>>) = when (outcome) {
        is Outcome.Success -> with(outcome.value) {
            if (isSuccessful) {
                Resource.Success(post)
            } else {
                Resource.Error(NetworkCodeException(code()))
            }
        }
        is Outcome.Error -> Resource.Error(outcome.error)
    }.let {
        data.value = it
    }
}
