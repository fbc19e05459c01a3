/*
 * Extension hooks that hand a Continuation to DebugProbesImpl at creation, resumption and
 * suspension; only the creation hook returns a continuation.
 */
package unnamed

import kotlinx.coroutines.debug.internal.DebugProbesImpl

/**
 * 协程创建
 */
fun <T> Continuation<T>.probeCoroutineCreated(): Continuation<T> =
    DebugProbesImpl.玩畅转畅(this)

// 唤醒
fun Continuation<*>.probeCoroutineResumed() {
    DebugProbesImpl.转玩畅转玩玩玩玩(this)
}

// 挂起
fun Continuation<*>.probeCoroutineSuspended() {
    DebugProbesImpl.玩玩转想(this)
}
