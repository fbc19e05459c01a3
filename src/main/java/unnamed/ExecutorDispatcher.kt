/*
 * Adapts a plain Executor into a coroutine dispatcher that also supports delays. Tasks go through
 * execute, wrapped first by the dispatcher hooks when they are present. Rejected tasks are
 * reported to the context through failRejectedTask and then re-dispatched on the default
 * dispatcher. Timed work uses the executor's own scheduler only when it is a
 * ScheduledExecutorService that accepts the task; otherwise DefaultDelay handles it.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

internal class ExecutorDispatcher(override val executor: Executor) : ExecutorCoroutineDispatcher(), Delay {

    init {
        validate(executor)
    }

    private fun handleRejectedTask(context: CoroutineContext, e: RejectedExecutionException) {
        context.failRejectedTask(CancellationException("The task was rejected", e))
    }

    /**
     * Returns null when the executor rejects the task, so callers fall back to DefaultDelay.
     */
    private fun ScheduledExecutorService.scheduleBlock(
        block: Runnable,
        context: CoroutineContext,
        time: Long,
    ): ScheduledFuture<*>? = try {
        schedule(block, time, TimeUnit.MILLISECONDS)
    } catch (e: RejectedExecutionException) {
        handleRejectedTask(context, e)
        null
    }

    /**
     * Only an ExecutorService can be shut down; any other executor is left untouched.
     */
    override fun close() = (executor as? ExecutorService)?.shutdown() ?: Unit

    override fun dispatch(context: CoroutineContext, block: Runnable) = try {
        @Suppress("INVISIBLE_MEMBER")
        executor.execute(dispatcherHooks()?.decorate(block) ?: block)
    } catch (e: RejectedExecutionException) {
        @Suppress("INVISIBLE_MEMBER")
        dispatcherHooks()?.reportRejection()
        handleRejectedTask(context, e)
        // After the rejection is reported, the block still runs on the default dispatcher instead
        // of being dropped.
        DefaultDispatcher.default.dispatch(context, block)
    }

    /**
     * Equality and the hash both use executor identity, so two dispatchers over the same executor
     * are equal.
     */
    override fun equals(other: Any?): Boolean = other is ExecutorDispatcher && other.executor === executor

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()

    override fun invokeOnTimeout(
        time: Long,
        block: Runnable,
        context: CoroutineContext,
    ): DisposableHandle {
        val service = executor as? ScheduledExecutorService
        val disposableFuture = service?.scheduleBlock(block, context, time)
        return disposableFuture?.let { DisposableFutureHandle(it) } ?: DefaultDelay.invokeOnTimeout(
            time,
            block,
            context,
        )
    }

    @Suppress("INVISIBLE_MEMBER")
    override fun scheduleResumeAfterDelay(time: Long, continuation: CancellableContinuation<Unit>) {
        val service = executor as? ScheduledExecutorService
        val disposableFuture = service?.scheduleBlock(
            ResumeRunnable(this, continuation),
            continuation.context,
            time,
        )
        // Registering the future means that cancelling the continuation disposes of the scheduled
        // resume.
        if (disposableFuture != null) {
            continuation.disposeOnCancellation(disposableFuture)
            return
        }
        DefaultDelay.scheduleResumeAfterDelay(time, continuation)
    }
}
