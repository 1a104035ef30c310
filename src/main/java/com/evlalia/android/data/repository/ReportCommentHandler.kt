/*
 * Maps a report-comment call's outcome to a Resource with no payload and stores it in data: a 2xx
 * response yields Success(Unit), a non-2xx status becomes NetworkCodeException carrying that code,
 * and a transport failure passes its error through.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

class ReportCommentHandler(private val data: MutableLiveData<Resource<Unit>>) : (Outcome<Response<Void>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<Void>>) = when (outcome) {
        is Outcome.Success -> with(outcome.value) {
            if (isSuccessful) {
                Resource.Success(Unit)
            } else {
                Resource.Error(NetworkCodeException(code()))
            }
        }
        is Outcome.Error -> Resource.Error(outcome.error)
    }.let {
        data.value = it
    }
}
