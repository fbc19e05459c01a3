/*
 * Shows one ongoing notification and re-posts it after it is swiped away, keeping the config of
 * the last open or update call in the shared currentConfig. open and update store the config and
 * then call showNotification, which builds the notification, posts it under config.id and reports
 * a tracker event. Each posted notification carries a delete intent to
 * PersistentNotificationDeleteReceiver with the id attached. onRemoved re-posts only while the
 * stored config has that id, and cancel2 clears the stored config, so a notification cancelled
 * through cancel2 is not re-posted.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.NotificationType
import com.xm.tools_push_sdk.api.PersistentNotificationConfig
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.api.TrackerNotificationInfo
import com.xm.tools_push_sdk.core.persistent.PersistentNotificationDeleteReceiver

/**
 * 常驻通知管理器
 *
 * 支持常驻通知的推送、更新、停止和滑动删除后自动补发。
 */
object PersistentNotificationManager {

    private const val TAG = "PersistentNotificationManager"
    /**
     * Intent extra key that holds the notification id in the delete intent; it is internal so code
     * in the same module can read it back.
     */
    internal const val EXTRA_NOTIFICATION_ID = "persistent_notification_id"

    /** 当前生效的常驻通知配置，用于清除后补发 */
    private var currentConfig: PersistentNotificationConfig? = null

    /**
     * 创建删除 PendingIntent
     */
    private fun createDeleteIntent(context: Context, id: Int): PendingIntent {
        val deleteIntent = Intent(context, PersistentNotificationDeleteReceiver::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_ID, id)
        }
        // The notification id doubles as the request code, so each id gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
        return PendingIntent.getBroadcast(
            context,
            id,
            deleteIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE only exists from API 23 (M), so older devices get
                // FLAG_UPDATE_CURRENT alone.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    /**
     * 通用通知构建并发送，供 open、update 和 onRemoved 复用
     */
    private fun showNotification(context: Context, config: PersistentNotificationConfig, isUpdate: Boolean = false): Boolean {
        // Any exception while building or posting turns into a false result instead of reaching
        // the caller.
        return try {
            val notification = NotificationCompat.Builder(context, "tools_push_persistent")
                .setSmallIcon(config.smallIconRes)
                .setContentTitle(config.title)
                .setContentText(config.content)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(0)
                .apply {
                    config.largeIcon?.let { setLargeIcon(it) }
                    config.customContentView?.let { setCustomContentView(it) }
                    config.customBigContentView?.let { setCustomBigContentView(it) }
                    config.customHeadsUpContentView?.let { setCustomHeadsUpContentView(it) }
                    // A contentIntent supplied in the config takes priority; otherwise
                    // ContentIntentFactory builds one from the id, the PERSISTENT type, title,
                    // content and extras.
                    setContentIntent(config.contentIntent ?: ContentIntentFactory.createContentIntent(
                        context, config.id, NotificationType.PERSISTENT,
                        config.title, config.content, config.extras
                    ))
                    setDeleteIntent(createDeleteIntent(context, config.id))
                }
                .build()

            // Posting again with an id that is already shown replaces that notification, which is
            // why update needs the id used by open.
            PushNotificationChannels.getNotificationManager(context).notify(config.id, notification)
            PushLogger.debug(TAG, "常驻通知发送/更新成功，id=${config.id}")
            // Tracker failures are caught here on their own, so a notification that was already
            // posted still returns true.
            try {
                val info = TrackerNotificationInfo(config.id, config.title, config.content, NotificationSource.MANUAL, config.extras)
                // isUpdate picks the update event over the open event; the re-post in onRemoved
                // passes false, so it is reported as an open.
                if (isUpdate) ToolsPushSdk.tracker.onPersistentNotificationUpdate(info)
                else ToolsPushSdk.tracker.onPersistentNotificationOpen(info)
            } catch (e: Exception) { PushLogger.warn(TAG, "埋点回调异常: ${e.message}") }
            true
        } catch (e: Exception) {
            PushLogger.errorWithThrowable(TAG, "常驻通知发送/更新失败，id=${config.id}", e)
            false
        }
    }

    /**
     * 推送常驻通知
     *
     * @param context 上下文
     * @param config 常驻通知配置
     * @return 是否发送成功
     */
    fun open(
        context: Context,
        config: PersistentNotificationConfig
    ): Boolean {
        // The config is stored before posting, so it is kept even when showNotification returns
        // false.
        currentConfig = config
        return showNotification(context, config)
    }

    /**
     * 更新常驻通知（config 的 id 必须与之前 open 时的 id 一致）
     */
    fun update(
        context: Context,
        config: PersistentNotificationConfig
    ): Boolean {
        currentConfig = config
        return showNotification(context, config, isUpdate = true)
    }

    /**
     * 停止常驻通知
     *
     * @param context 上下文
     * @param id 通知ID，为空时使用当前配置的 id
     */
    fun cancel2(context: Context, id: Int? = null) {
        // An explicit id wins over the stored config's id; with neither, the method returns
        // without cancelling or logging.
        val notificationId = id ?: currentConfig?.id ?: return
        PushNotificationChannels.getNotificationManager(context).cancel(notificationId)

        // Whenever a config is stored, the close event is built from that config's fields.
        if (currentConfig != null) {
            try {
                val info = TrackerNotificationInfo(currentConfig!!.id, currentConfig!!.title, currentConfig!!.content, NotificationSource.MANUAL, currentConfig!!.extras)
                ToolsPushSdk.tracker.onPersistentNotificationClose(info)
            } catch (e: Exception) { PushLogger.warn(TAG, "埋点回调异常: ${e.message}") }
        }
        // 清除存储的配置
        if (currentConfig?.id == notificationId) {
            // Only a matching id clears the stored config; for example, with config 5 stored,
            // cancel2(context, 7) keeps config 5 available for re-posting.
            currentConfig = null
        }
        PushLogger.debug(TAG, "已停止常驻通知，id=$notificationId")
    }

    /**
     * 常驻通知被删除后的回调，id 与当前配置一致时自动补发
     */
    fun onRemoved(context: Context, id: Int) {
        // Copied to a local so the id check and the re-post use the same config.
        val storedConfig = currentConfig
        // Skips the re-post when nothing is stored, for example after cancel2 cleared it, or when
        // the removed id differs from the stored one.
        if (storedConfig != null && storedConfig.id == id) {
            try {
                val info = TrackerNotificationInfo(storedConfig.id, storedConfig.title, storedConfig.content, NotificationSource.MANUAL, storedConfig.extras)
                ToolsPushSdk.tracker.onPersistentNotificationRemove(info)
            } catch (e: Exception) { PushLogger.warn(TAG, "埋点回调异常: ${e.message}") }
            val success = showNotification(context, storedConfig)
            if (success) {
                PushLogger.warn(TAG, "常驻通知被清除后已自动补发，id=$id")
            } else {
                PushLogger.warn(TAG, "常驻通知被清除后补发失败，id=$id")
            }
        } else {
            PushLogger.debug(TAG, "无可补发配置或 id 不匹配，跳过补发，id=$id")
        }
    }
}
