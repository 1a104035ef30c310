/*
 * Delivers a single fetched Post to the LiveData wrapped in a Resource, or an error when the
 * request fails or the server answers outside the 2xx range.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class GetPostHandler(private val data: MutableLiveData<Resource<Post>>) : (Outcome<Response<Post>>) -> Unit  {
    override fun invoke(result: Outcome<Response<Post>>) {
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    if (it.isSuccessful) {
                        // !! expects a successful reply to carry a body; a null body throws here
                        // instead of posting.
                        val post = it.body()!!
                        Resource.Success(post)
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
