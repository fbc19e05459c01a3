package unnamed

import kotlin.coroutines.Continuation

/**
 * Marker value returned by a suspending function that has suspended.
 */
@SinceKotlin("1.3")
val COROUTINE_SUSPENDED: Any
    get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Only a placeholder: the compiler provides the real implementation.
 */
@SinceKotlin("1.3")
private suspend inline fun <T> suspendCoroutineUninterceptedOrReturn(crossinline block:(Continuation<T>) -> Any?):T =
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
