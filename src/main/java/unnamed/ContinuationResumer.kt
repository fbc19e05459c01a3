/*
 * Resumes the wrapped continuation from a job's final state, whether it is called as a handler
 * through invoke or through onCancellation.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationResumer<T>(
    private val continuation: Continuation<T>,
) : ContinuationBase() {

    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        val state = jobState.takeState()
        if (assertionsEnabled() && state is Incomplete) {
            throw AssertionError()
        }
        // An exceptional state resumes with its cause, and any other state resumes with the
        // unwrapped value cast to T.
        when (state) {
            is CompletedExceptionally -> continuation.resumeWithException(state.cause)
            else -> @Suppress("UNCHECKED_CAST")
            continuation.resume(state.unwrapCancellationResult() as T)
        }
    }
}
