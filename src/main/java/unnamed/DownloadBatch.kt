/*
 * Wraps one FileDownloadQueueSet whose single listener turns FileDownloader's callbacks into
 * DownloadListener calls, with byte counts changed to a percent. Options and tasks are set through
 * the chained calls, which each return this batch. start then runs the queue set, which applies
 * those settings to its tasks.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet

/** Runs a list of FileDownloader tasks as one batch, telling [listener] what becomes of each. */
class DownloadBatch(private val listener: DownloadListener) {
    private val queue = FileDownloadQueueSet(object : FileDownloadListener() {
        // A task that waits in the queue reports nothing to the listener.
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

        // Long math keeps soFarBytes * 100 from overflowing Int: 30,000,000 of 60,000,000 bytes
        // gives 3,000,000,000 / 60,000,000 = 50. A total of 0 or below reports 0.
        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
            listener.onProgress(task, if (totalBytes > 0) (soFarBytes * 100L / totalBytes).toInt() else 0, task.speed)

        override fun retry(task: BaseDownloadTask, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) =
            listener.onRetry(task, retryingTimes, task.autoRetryTimes)

        override fun completed(task: BaseDownloadTask) = listener.onSuccess(task)

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
            listener.onPause(task, soFarBytes, totalBytes)

        override fun error(task: BaseDownloadTask, e: Throwable) = listener.onError(task, e)

        /** The same task already runs: this one is dropped. */
        override fun warn(task: BaseDownloadTask) = listener.onCancel(task)
    })

    fun disableProgressCallbacks() = apply { queue.disableCallbackProgressTimes() }

    fun setAutoRetryTimes(times: Int) = apply { queue.setAutoRetryTimes(times) }

    fun downloadSequentially(tasks: List<BaseDownloadTask>) = apply { queue.downloadSequentially(tasks) }

    fun start() = queue.start()
}
