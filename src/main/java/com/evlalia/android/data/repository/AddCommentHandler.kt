/*
 * Converts the outcome of an add-comment request into a Resource posted to the supplied LiveData:
 * the returned Comment on success, otherwise an error.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class AddCommentHandler(private val data: MutableLiveData<Resource<Comment>>): (Outcome<Response<Comment>>) -> Unit {
    override fun invoke(result: Outcome<Response<Comment>>) {
        // postValue lets this run off the main thread; if several values are posted before
        // dispatch, observers receive only the latest one.
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    if (it.isSuccessful) {
                        Resource.Success(it.body()!!)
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
