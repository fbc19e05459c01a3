package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
interface Delay {
    /**
     * Suspends for [timeMillis] in a cancellable way; returns at once when it is not positive.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
    suspend fun delay(timeMillis: Long) {
        if (timeMillis <= 0) return // don't delay
        return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
            scheduleResumeAfterDelay(timeMillis, cont)
        }
    }

    /**
     * Schedules resume of a specified [continuation] after a specified delay [timeMillis]
     */
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Schedules invocation of a specified [block] after a specified delay [timeMillis].
     * By default this is handed to the default delay.
     */
    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        defaultDelay.invokeOnTimeout(timeMillis, block, context)
}
