/*
 * Makes callers that hit an auth error share a single retry. Each caller's callback is queued, and
 * the first caller to arrive while no retry is pending runs the retry block. retryPendingRequests
 * then gives every queued callback the outcome and empties the queue. One mutex guards both the
 * queue and the pending flag.
 */
package com.evlalia.android.data.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AuthErrorManager {
    private val pendingCalls = mutableListOf<(Boolean) -> Unit>()
    private val mutex = Mutex()
    /**
     * Set when a retry starts and cleared only by retryPendingRequests; while it is true, later
     * callers are queued without starting another retry.
     */
    var hasPendingRequest = false

    suspend fun hasPendingRequests() = mutex.withLock {
        this.hasPendingRequest
    }

    private suspend fun delayRequest(onRetry: (Boolean) -> Unit) {
        mutex.withLock {
            pendingCalls += onRetry
        }
    }

    suspend fun retryPendingRequests(isSessionExpired: Boolean) {
        mutex.withLock {
            this.hasPendingRequest = false
            pendingCalls.forEach {
                it.invoke(isSessionExpired)
            }
            pendingCalls.clear()
        }
    }

    private suspend fun startRetryRequestIfNotPending(retryRequestBlock: () -> Unit) {
        mutex.withLock {
            if (!this.hasPendingRequest) {
                this.hasPendingRequest = true
                retryRequestBlock.invoke()
            }
        }
    }

    // Queues the callback, then starts the retry only if none is already running.
    fun delayRequestUntilRetryIsCompleted(
        retryRequestBlock: () -> Unit,
        onRetryCompleted: (Boolean) -> Unit
    ) {
        // Queuing before starting the retry means a retry that completes quickly still finds this
        // caller's callback in the list.
        GlobalScope.launch {
            delayRequest(onRetryCompleted)
            startRetryRequestIfNotPending(retryRequestBlock)
        }
    }
}
