package com.evlalia.android.libs.bricks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourceObtainCoroutine<T>(
    private val source: ValueSupplier<T>,
    private val callback: suspend (Outcome<T>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Passed as the block of launch: the coroutine runs the request.
    override suspend fun invoke(scope: CoroutineScope) = run()

    // Reads the source off the calling thread and hands the outcome, success or failure, to the callback.
    suspend fun run() {
        val result: Outcome<T> = try {
            withContext(Dispatchers.IO) {
                Outcome.Success(source.get())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome.Error(e)
        }
        // Called outside the try, so callback exceptions reach the caller, and the callback runs
        // in the caller's context, not IO.
        callback(result)
    }
}
