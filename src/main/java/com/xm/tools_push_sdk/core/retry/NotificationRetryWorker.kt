/*
 * Runs as a WorkManager coroutine job that works through the stored queue of failed notification
 * configs. Each config is sent once, and only the ones whose send returns false are saved back as
 * the new queue. The job then asks NotificationRetryTaskManager to schedule the task type from its
 * input data, and every path that returns gives Result.success().
 */
package com.xm.tools_push_sdk.core.retry

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.xm.tools_push_sdk.api.NotificationConfig
import unnamed.FailedNotificationStore
import unnamed.NotificationRetryTaskManager
import unnamed.NotificationSender
import unnamed.PushLogger

/**
 * 补发失败的通知。
 */
class NotificationRetryWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * 执行失败通知补发。
     * 补发使用 WorkManager，并通过 FailedNotificationStore 持久化补发队列。
     * @return ListenableWorker.Result 当前任务执行结果。
     */
    override suspend fun doWork(): Result {
        // The task type is optional; when it is missing, no follow-up is scheduled on either
        // return path.
        val taskType = inputData.getString("task_type")
        val queue = FailedNotificationStore.loadQueue(applicationContext)
        if (queue.isEmpty()) {
            PushLogger.debug(TAG, "无失败通知，跳过补发")
            taskType?.let { NotificationRetryTaskManager.scheduleTaskType(applicationContext, it) }
            return Result.success()
        }

        PushLogger.debug(TAG, "开始补发失败通知，数量=${queue.size}")
        val remainingQueue = mutableListOf<NotificationConfig>()
        var successCount = 0
        queue.forEach { config ->
            val result = NotificationSender.send(applicationContext, config, isRetry = false)
            if (result) {
                successCount++
            } else {
                remainingQueue.add(config)
            }
        }

        // This overwrites the whole stored queue with the failures only: for example, 3 configs
        // with 2 sent leave 1 stored, and all sent leaves the queue empty.
        FailedNotificationStore.saveQueue(applicationContext, remainingQueue)
        PushLogger.debug(TAG, "补发完成，成功=$successCount，失败保留=${remainingQueue.size}")
        taskType?.let { NotificationRetryTaskManager.scheduleTaskType(applicationContext, it) }
        return Result.success()
    }

    companion object {
        private const val TAG = "NotificationRetryWorker"
    }
}
