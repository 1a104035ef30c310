/*
 * Runs as a background WorkManager job that reads one result from the injected broadcast provider,
 * keeps only entries targeted at Android, maps each to a push notification and hands them to the
 * deliverer. Delivery is bracketed: the deliverer is initialized before any item and resumed after
 * all of them.
 */
package com.evlalia.android.push

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.push.data.service.NotificationDeliverer
import com.evlalia.android.push.provider.BroadcastProvider
import com.evlalia.android.push.mapping.PushNotificationMapper
import com.evlalia.android.push.model.BroadcastNotificationResponse
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeriodicPushNotificationWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams), KoinComponent {

    private val repository by inject<BroadcastProvider>()
    private val service by inject<NotificationDeliverer>()

    override suspend fun doWork(): Result {
        // The broadcast flow (LiveData.asFlow) never completes, so the worker takes the one result
        // the repository posts and finishes after handling it.
        repository.broadcast.first().let { result ->
            when(result) {
                is Resource.Success -> {
                    // A null content list is treated as empty, so initialize and resume still run
                    // with nothing delivered between them.
                    deliverNotifications(content = result.result.content ?: emptyList())
                }
                is Resource.Error -> {
                    // Errors are only printed; the job still returns success below, so WorkManager
                    // does not retry it.
                    result.error.printStackTrace()
                }
                else -> {
                }
            }
        }

        return Result.success()
    }

    /**
     * Uses service to deliver notifications.
     */
    private fun deliverNotifications(content: List<BroadcastNotificationResponse>) {
        Log.d("Log", "#worker received with $content")

        // The comparison is case-sensitive, so a target of "android" is dropped.
        val models = content
            .filter { it.targetSystem.equals("ANDROID") }
            .map { PushNotificationMapper.INSTANCE.toPushNotification(it) }

        Log.d("Log", "#worker working with $models")

        service.initialize()
        models.forEach {
            service.deliver(it, "worker")
        }
        service.resume()
    }
}
