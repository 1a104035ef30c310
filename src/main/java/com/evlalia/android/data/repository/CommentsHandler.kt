/*
 * Publishes the result of fetching a post's comments to the given LiveData as a Resource, passing
 * the decoded PostCommentsResponse through unchanged on success.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.PostCommentsResponse
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class CommentsHandler(private val data: MutableLiveData<Resource<PostCommentsResponse>>) : (Outcome<Response<PostCommentsResponse>>) -> Unit {
    override fun invoke(result: Outcome<Response<PostCommentsResponse>>) {
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    // isSuccessful covers HTTP 200 to 299; a 500 reply instead posts
                    // Resource.Error wrapping NetworkCodeException(500).
                    if (it.isSuccessful) {
                        Resource.Success(it.body()!!)
                    } else {
                        Resource.Error(NetworkCodeException(it.code()))
                    }
                }
            }
            is Outcome.Error -> {
                // An Outcome.Error has no HTTP status, so its own error is forwarded.
                Resource.Error(result.error)
            }
        })
    }
}
