/*
 * Maps the outcome of a feed request onto a Resource<FeedModelResponse> posted to the LiveData,
 * with each branch written as a single expression.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.FeedModelResponse
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class ObtainSimpleFeedHandler(private val data: MutableLiveData<Resource<FeedModelResponse>>)
    : (Outcome<Response<FeedModelResponse>>) -> Unit {
    override fun invoke(result: Outcome<Response<FeedModelResponse>>) {
        // A 401 reply, for instance, yields Resource.Error(NetworkCodeException(401)); an
        // Outcome.Error is forwarded with its own error.
        data.postValue(when(result) {
            is Outcome.Success -> result.value.let { if (it.isSuccessful) Resource.Success(
                it.body()!!
            ) else Resource.Error(NetworkCodeException(it.code())) }
            is Outcome.Error -> Resource.Error(result.error)
        })
    }
}
