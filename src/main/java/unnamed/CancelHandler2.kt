/*
 * Adapts a cancellation lambda by forwarding each invoke's cause unchanged.
 */
package unnamed

internal class CancelHandler2(
    private val handler: (cause: Throwable?) -> Unit
): ContinuationBase() {
    override fun invoke(cause: Throwable?) = handler(cause)
}
