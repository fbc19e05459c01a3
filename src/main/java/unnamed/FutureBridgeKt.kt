package unnamed

import java.util.concurrent.Future
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Registers a handler wrapping [future] and returns the resulting registration.
 */
@InternalCoroutinesApi
fun HandlerHost.attachFuture(future: Future<*>): Registration =
    registerHandler(FutureHostHandler(future))

/**
 * Registers a handler wrapping [future] on this continuation.
 */
public fun CancellableContinuation<*>.bindToFuture(future:Future<*>):Unit = invokeOnCancellation(FutureHandle(future))
