/*
 * Singleton callback for a report-post call that holds no state and no LiveData; a 2xx response is
 * announced by posting a fresh ReportPostEvent on the default EventBus, so any subscribed
 * component can react.
 */
package com.evlalia.android.data.repository

import com.evlalia.android.event.ReportPostEvent
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

object ReportPostHandler : (Outcome<Response<Any>>) -> Unit {
    override fun invoke(outcome: Outcome<Response<Any>>) {
        when (outcome) {
            is Outcome.Success -> with(outcome.value) {
                if (isSuccessful) {
                    EventBus.getDefault().post(ReportPostEvent())
                } else {
                    code()
                }
            }
            is Outcome.Error -> Resource.Error<Any>(outcome.error)
        }
    }
}
