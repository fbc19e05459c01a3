/*
 * Manages two WorkManager retry jobs, high and low. Each job is a one-shot NotificationRetryWorker
 * request under its own unique work name, started after its configured delay in minutes. schedule
 * stores the config, then enqueues or cancels each job according to its enabled flag.
 * scheduleTaskType re-enqueues a single job from the stored config, so it uses whatever the last
 * schedule call set, or the NotificationRetryTaskConfig() defaults if schedule never ran. The task
 * type string reaches the worker through input data under TASK_TYPE_KEY.
 */
package unnamed

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.xm.tools_push_sdk.api.NotificationRetryTaskConfig
import com.xm.tools_push_sdk.core.retry.NotificationRetryWorker
import java.util.concurrent.TimeUnit

object NotificationRetryTaskManager {

    /**
     * Input-data key for the task type; its values are the same "high" and "low" strings that
     * scheduleTaskType matches on.
     */
    const val TASK_TYPE_KEY = "task_type"

    private const val TAG = "NotificationRetryTaskManager"
    private const val HIGH_WORK_NAME = "tools_push_retry_high"
    private const val LOW_WORK_NAME = "tools_push_retry_low"
    private const val TASK_TYPE_HIGH = "high"
    private const val TASK_TYPE_LOW = "low"

    /**
     * Holds the config from the last schedule call; only schedule replaces it, and
     * scheduleTaskType reads it.
     */
    var config: NotificationRetryTaskConfig = NotificationRetryTaskConfig()
        private set

    /**
     * 根据配置启动或取消高频/低频补发任务。
     */
    fun schedule(context: Context, config: NotificationRetryTaskConfig) {
        // Stored before any enqueueing, so later scheduleTaskType calls see these enabled flags
        // and intervals.
        this.config = config
        val manager = WorkManager.getInstance(context)

        if (config.highFrequencyEnabled) {
            val highRequest = OneTimeWorkRequestBuilder<NotificationRetryWorker>()
                .setInputData(workDataOf(TASK_TYPE_KEY to TASK_TYPE_HIGH))
                .setInitialDelay(config.highFrequencyIntervalMinutes, TimeUnit.MINUTES)
                .build()
            // REPLACE cancels any pending request under the same name, so calling schedule again
            // restarts the delay instead of queuing a second high job.
            manager.enqueueUniqueWork(HIGH_WORK_NAME, ExistingWorkPolicy.REPLACE, highRequest)
            PushLogger.debug(TAG, "高频补发任务已开启，间隔=${config.highFrequencyIntervalMinutes}分钟")
        } else {
            // Cancelling a name with no enqueued work changes nothing, so disabling can be
            // repeated.
            manager.cancelUniqueWork(HIGH_WORK_NAME)
            PushLogger.debug(TAG, "高频补发任务已关闭")
        }

        if (config.lowFrequencyEnabled) {
            val lowRequest = OneTimeWorkRequestBuilder<NotificationRetryWorker>()
                .setInputData(workDataOf(TASK_TYPE_KEY to TASK_TYPE_LOW))
                .setInitialDelay(config.lowFrequencyIntervalMinutes, TimeUnit.MINUTES)
                .build()
            manager.enqueueUniqueWork(LOW_WORK_NAME, ExistingWorkPolicy.REPLACE, lowRequest)
            PushLogger.debug(TAG, "低频补发任务已开启，间隔=${config.lowFrequencyIntervalMinutes}分钟")
        } else {
            manager.cancelUniqueWork(LOW_WORK_NAME)
            PushLogger.debug(TAG, "低频补发任务已关闭")
        }
    }

    /**
     * 按当前配置重新排期指定类型的任务。
     */
    fun scheduleTaskType(context: Context, taskType: String) {
        val manager = WorkManager.getInstance(context)
        // A taskType other than "high" or "low" matches no branch and enqueues nothing.
        when (taskType) {
            TASK_TYPE_HIGH -> {
                // A job disabled by the last schedule call is not revived; for example,
                // highFrequencyEnabled false returns before any request is built.
                if (!config.highFrequencyEnabled) return
                val request = OneTimeWorkRequestBuilder<NotificationRetryWorker>()
                    .setInputData(workDataOf(TASK_TYPE_KEY to TASK_TYPE_HIGH))
                    .setInitialDelay(config.highFrequencyIntervalMinutes, TimeUnit.MINUTES)
                    .build()
                manager.enqueueUniqueWork(HIGH_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
            }
            TASK_TYPE_LOW -> {
                if (!config.lowFrequencyEnabled) return
                val request = OneTimeWorkRequestBuilder<NotificationRetryWorker>()
                    .setInputData(workDataOf(TASK_TYPE_KEY to TASK_TYPE_LOW))
                    .setInitialDelay(config.lowFrequencyIntervalMinutes, TimeUnit.MINUTES)
                    .build()
                manager.enqueueUniqueWork(LOW_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
            }
        }
    }
}
