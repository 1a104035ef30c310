/*
 * Receives the outcome of a delete-comment request as a stateless singleton; it posts nothing to
 * any LiveData and has no result to hand back on success.
 */
package com.evlalia.android.data.repository

import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private object DeleteCommentHandler : (Outcome<Response<Void>>) -> Unit {
    /**
     * As an object it holds no state, so the single instance can be reused across calls.
     */
    override fun invoke(result: Outcome<Response<Void>>) {
        when(result) {
            is Outcome.Success -> {
                result.value.apply {
                    if (isSuccessful) {
                        // nothing to return
                    } else {
                        Resource.Error<Any>(NetworkCodeException(code()))
                    }
                }
            }
            is Outcome.Error -> {
                Resource.Error<Any>(result.error)
            }
        }
    }
}
