/*
 * Delivers a page of post comments to data as a Resource: a 2xx response wraps its parsed body, a
 * non-2xx status becomes NetworkCodeException with that code, and a transport failure passes its
 * error through.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.PostCommentsResponse
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

class ResponsesHandler(private val data: MutableLiveData<Resource<PostCommentsResponse>>) : (Outcome<Response<PostCommentsResponse>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<PostCommentsResponse>>) = when (outcome) {
        is Outcome.Success -> with(outcome.value) {
            if (isSuccessful) {
                // A 2xx reply with no body, such as 204, throws here.
                Resource.Success(body()!!)
            } else {
                Resource.Error(NetworkCodeException(code()))
            }
        }
        is Outcome.Error -> Resource.Error(outcome.error)
    }.let {
        data.value = it
    }
}
