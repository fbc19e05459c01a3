package unnamed

import kotlinx.coroutines.scheduling.CoroutineScheduler
import kotlinx.coroutines.scheduling.CoroutineScheduler.Worker
import kotlinx.coroutines.scheduling.CoroutineScheduler.WorkerState

/**
 * Returns `true` if this thread is a [CoroutineScheduler] worker.
 */
@get:JvmName("isSchedulerWorker")
internal val Thread.isSchedulerWorker get() = this is Worker

/**
 * Returns `true` if this thread is a [CoroutineScheduler] worker in the CPU_ACQUIRED state.
 */
@get:JvmName("mayNotBlock")
internal val Thread.mayNotBlock get() = this is Worker && state === WorkerState.CPU_ACQUIRED
