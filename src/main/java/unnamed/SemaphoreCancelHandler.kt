/*
 * Hands the acquisition's index back by calling semaphore.release(index) when cancelled, whether
 * reached through invoke or onCancellation.
 */
package unnamed

internal class SemaphoreCancelHandler(
    private val semaphore: Semaphore,
    private val index: Int
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun toString(): String =
        "CancelSemaphoreAcquisitionHandler[$semaphore, $index]"

    override fun onCancellation(cause: Throwable?) = semaphore.release(index)
}
