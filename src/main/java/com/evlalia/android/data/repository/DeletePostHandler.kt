/*
 * Reacts to a delete-post request by broadcasting a PostRemovedEvent with the stored post id on
 * the default EventBus when the server accepts it; no LiveData is involved.
 */
package com.evlalia.android.data.repository

import com.evlalia.android.event.PostRemovedEvent
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

internal class DeletePostHandler(private val postId: Long) : (Outcome<Response<Void>>) -> Unit {
    override fun invoke(result: Outcome<Response<Void>>) {
        when (result) {
            is Outcome.Success -> {
                result.value.apply {
                    if (isSuccessful) {
                        // Subscribers on the default EventBus, not the caller, learn of the
                        // removal; nothing is broadcast when the request fails.
                        EventBus.getDefault().post(PostRemovedEvent(postId))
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
