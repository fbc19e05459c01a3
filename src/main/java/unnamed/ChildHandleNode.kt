/*
 * Links childJob to the parent job: parent cancellation is forwarded to childJob.parentCancelled,
 * and child failures go to job.childCancelled, whose result is returned.
 */
package unnamed

import kotlin.jvm.JvmField

internal class ChildHandleNode(
    @JvmField val childJob: JobSupport
) : JobNode(), ChildHandle {
    override val parent: ErrorHandler2
        get() = job

    override fun invoke(cause: Any?) {
        onCancelled(cause as Throwable?)
    }

    override fun onCancelled(cause: Throwable?) {
        // notify the child that its parent was cancelled
        childJob.parentCancelled(job)
    }

    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
