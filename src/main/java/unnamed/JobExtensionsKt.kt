/*
 * Extension helpers for the job that a coroutine context holds under the ErrorHandler2 key: fetch
 * it, check whether it is active, and cancel it or its direct children with an optional cause.
 * Most of the context helpers do nothing, or return false, when the context has no job; requireJob
 * throws instead. The hidden Throwable-based variants act only on JobSupport instances, and they
 * replace a null cause with a JobCancellationException that names the job. The ErrorHandler2
 * function builds a JobImpl with an optional parent.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.DeprecationLevel
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmName

import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.JobSupport

fun CoroutineContext.requireJob(): ErrorHandler2 {
    // With no job in the context, checkNotNull throws an IllegalStateException whose message
    // includes the context.
    return checkNotNull(get(ErrorHandler2)) { "Current context doesn't contain Job in it: $this" }
}

fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    get(ErrorHandler2)?.cancel(cause)
}

fun ErrorHandler2.ensureActive() {
    // Throws the job's cancellationException as soon as the job is no longer active.
    if (!isActive) throw cancellationException
}

fun CoroutineContext.cancelChildrenOfContext() {
    cancelContextChildrenWith(null)
}

fun CoroutineContext.isJobActive(): Boolean {
    // Comparing with true turns a missing job (null) into false.
    return get(ErrorHandler2)?.isActive == true
}

// A missing cause is replaced by a cancellation exception that points at the job.
private fun Throwable?.orCancellation(job: ErrorHandler2): Throwable {
    return this ?: JobCancellationException("Job was cancelled", null, job)
}

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
fun CoroutineContext.cancelJobWithCause(cause: Throwable? = null): Boolean {
    // Jobs that are not JobSupport return false and are not cancelled; with a null cause, the job
    // is cancelled with a JobCancellationException("Job was cancelled") that refers to it.
    val support = get(ErrorHandler2) as? JobSupport ?: return false
    support.玩畅玩转玩想畅想想畅(cause.orCancellation(support))
    return true
}

@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
public inline fun CoroutineContext.cancelContextJob() = cancelJob(null)

@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
public inline fun ErrorHandler2.cancelJobChildren() = cancelChildrenWith(null)

suspend fun ErrorHandler2.joinCancelledAndChildren() {
    // Cancelling first means join waits for the cancelled job to finish, not for normal
    // completion.
    cancel()
    join()
}

fun ErrorHandler2.cancelChildrenWith(e: CancellationException? = null) {
    // Only direct children are visited, and each one gets the same exception instance.
    for (k in children)
        k.cancel(e)
}

fun ErrorHandler2.cancelWithMessage(message: String, cause: Throwable? =null) {
    cancel(cancellationFactory(message, cause))
}

fun ErrorHandler2.attachHandle(newHandler: CompletionHandler): CompletionHandler {
    // The handler is wrapped in ChildCompletionHandler, and the result of that registration is
    // returned.
    return invokeOnCompletion(ChildCompletionHandler(newHandler))
}

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
public fun ErrorHandler2.cancelChildrenWithCause(cause: Throwable? = null) {
    for (k in children)
        (k as? JobSupport)?.玩畅玩转玩想畅想想畅(cause.orCancellation(this))
}

fun CoroutineContext.cancelContextChildrenWith(cause: CancellationException? =null) {
    get(ErrorHandler2)?.children?.forEach { it.cancel(cause) }
}

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
public fun CoroutineContext.cancelContextChildrenWithCause(cause: Throwable? = null) {
    val job = get(ErrorHandler2) ?: return
    job.children.forEach { (it as? JobSupport)?.玩畅玩转玩想畅想想畅(cause.orCancellation(job)) }
}

@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
public inline fun CoroutineContext.cancelContextChildrenDefault() {
    cancelContextChildrenWith(null)
}

/**
 * Named like the type, so a call reads like a constructor; with a null parent the JobImpl gets no
 * parent.
 */
fun ErrorHandler2(parent: ErrorHandler2? = null): CompletableJob = JobImpl(parent)

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
@JvmName("Job")
fun autoCtor(parent: ErrorHandler2? = null): ErrorHandler2 {
    return ErrorHandler2(parent)
}
