package unnamed

class LaunchContinuation<T, R>(
    continuation: CancellableContinuation2<R>,
    private val block: suspend (T) -> R
) : ContinuationBase() {

    private val continuation = continuation

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    // Hands the continuation and block to the scheduler only while the continuation is still active.
    override fun onCancel(cause: Throwable?) {
        if (continuation.isActive) {
            scheduler().startCoroutine(continuation, block)
        }
    }

}
