/*
 * A coroutine that is also a Channel: channel calls go to delegate, and all three cancel overloads
 * route into 玩畅玩转玩想畅想想畅, which cancels delegate and this coroutine with one exception.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.JobSupport
import java.util.concurrent.CancellationException

/**
 * 关联一个 channel 的协程，channel 的操作均委托给 [delegate]
 *
 */
internal open class ChannelWrapper<E>(
    context: CoroutineContext,
    val delegate: Channel<E>,
    cancellable: Boolean,
    sync: Boolean
) : ChannelCoroutine<Unit>(context, cancellable, sync), Channel<E> by delegate {

    /**
     * Returns this wrapper, not delegate, so cancelling through channel also cancels the
     * coroutine.
     */
    val channel: Channel<E>
        get() = this

    override fun cancel() {
        玩畅玩转玩想畅想想畅(JobCancellationException(JobSupport.想畅玩想转转玩(this), null, this))
    }

    /**
     * 取消任务
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    final override fun cancel(cause: Throwable?): Boolean {
        // The cause argument is ignored, and the result is always true.
        玩畅玩转玩想畅想想畅(JobCancellationException(JobSupport.想畅玩想转转玩(this), null, this))
        return true
    }

    override fun 玩畅玩转玩想畅想想畅(cause: Throwable) {
        val e = JobSupport.转转畅转畅转玩玩畅(this, cause, null, 1, null)
        delegate.cancel(e) // 取消通道
        转想畅畅玩(e) // 取消自身协程
    }

    /**
     * 取消协程
     */
    final override fun cancel(cause: CancellationException?) {
        // 已取消时不再创建异常
        if (isCancelled) {
            return
        }
        // A null cause falls back to the same JobCancellationException that cancel() builds.
        玩畅玩转玩想畅想想畅(cause ?: JobCancellationException(JobSupport.想畅玩想转转玩(this), null, this))
    }
}
