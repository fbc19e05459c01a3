/*
 * send checks permission, creates the channels, posts the notification, records its id and reports
 * the send to the SDK tracker. sentIds is this object's own record of what it posted. It is pruned
 * against the system's active notifications whenever activeNotificationIds runs, and shrunk by
 * cancel and cancelAll.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationCompat
import com.xm.tools_push_sdk.api.NotificationConfig
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.NotificationType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.api.TrackerNotificationInfo

/**
 * Posts the push SDK's normal notifications on its normal channel. A send that fails (notifications off, or the
 * system refuses) is queued for the retry task unless [send] is told it is a retry itself.
 */
object NotificationSender {
    private const val TAG = "NotificationSender"
    /**
     * Insertion-ordered without duplicates, so posting the same id twice keeps one entry.
     */
    private val sentIds = LinkedHashSet<Int>()

    fun send(context: Context, config: NotificationConfig, isRetry: Boolean = false): Boolean {
        val sent = try {
            // Notifications turned off count as a failed send, so a first attempt still goes to
            // the retry queue.
            if (!NotificationPermissionHelper.areNotificationsEnabled2(context)) {
                PushLogger.warn(TAG, "通知权限未开启，id=${config.id}")
                false
            } else {
                // The channels are created before notify because the builder posts to the normal
                // channel id.
                PushNotificationChannels.initChannels(context)
                PushNotificationChannels.getNotificationManager(context).notify(config.id, build(context, config))
                true
            }
        } catch (e: Exception) {
            PushLogger.errorWithThrowable(TAG, "通知发送失败，id=${config.id}", e)
            false
        }
        if (!sent) {
            // A retry that fails is not queued again, so a failing config does not re-enqueue
            // itself.
            if (!isRetry) FailedNotificationStore.enqueue(context, config)
            return false
        }
        // Ids are recorded only after notify returns without an exception.
        sentIds.add(config.id)
        try {
            val info = TrackerNotificationInfo(config.id, config.title, config.content, config.source, config.extras)
            if (config.source == NotificationSource.MANUAL) ToolsPushSdk.tracker.onNotificationSend("notification_send", info)
            else ToolsPushSdk.tracker.onSceneNotificationSend("scene_notification_send", info)
        } catch (e: Exception) {
            // A tracker failure is only logged, and send still returns true.
            PushLogger.warn(TAG, "埋点回调异常: ${e.message}")
        }
        return true
    }

    /**
     * PRIORITY_HIGH affects only older systems. On systems with channels, the channel's importance
     * decides.
     */
    private fun build(context: Context, config: NotificationConfig) =
        NotificationCompat.Builder(context, PushNotificationChannels.NORMAL_CHANNEL_ID)
            .setSmallIcon(config.smallIconRes)
            .setContentTitle(config.title)
            .setContentText(config.content)
            .setAutoCancel(config.autoCancel)
            .setOngoing(config.ongoing)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(config.contentIntent ?: ContentIntentFactory.createContentIntent(
                context, config.id, NotificationType.NORMAL, config.title, config.content, config.extras, config.source
            ))
            .apply {
                config.largeIcon?.let { setLargeIcon(it) }
                config.groupKey?.let { setGroup(it) }
                config.subText?.let { setSubText(it) }
                config.ticker?.let { setTicker(it) }
                // Extras go both into the default click intent above and into the notification
                // itself.
                config.extras?.let { addExtras(it) }
                config.customContentView?.let { setCustomContentView(it) }
                config.customBigContentView?.let { setCustomBigContentView(it) }
                config.customHeadsUpContentView?.let { setCustomHeadsUpContentView(it) }
            }
            .build()

    /** Ids this SDK posted that the system still shows (not tapped away, swiped or cancelled). */
    fun activeNotificationIds(): Set<Int> {
        // If getContext throws IllegalStateException, the result is an empty set and sentIds is
        // left as it is.
        val context = try { ToolsPushSdk.getContext() } catch (e: IllegalStateException) { return emptySet() }
        // activeNotifications lists every notification of this app that is still shown, so
        // intersecting it with sentIds keeps only this sender's ids. For example, sentIds {1,2,3}
        // with shown {2,5} leaves {2}.
        val shown = PushNotificationChannels.getNotificationManager(context).activeNotifications.map { it.id }.toSet()
        sentIds.retainAll(shown)
        // A copy is returned, so callers cannot change sentIds.
        return sentIds.toSet()
    }

    /**
     * Asks the system every time and prunes sentIds as a side effect.
     */
    fun isActive(notificationId: Int): Boolean = notificationId in activeNotificationIds()

    fun cancel(context: Context, notificationId: Int) {
        PushNotificationChannels.getNotificationManager(context).cancel(notificationId)
        sentIds.remove(notificationId)
    }

    fun cancelAll(context: Context) {
        val manager = PushNotificationChannels.getNotificationManager(context)
        // Cancels only the ids this sender recorded, not other notifications of the app.
        sentIds.forEach { manager.cancel(it) }
        sentIds.clear()
    }
}
