/*
 * Registers two Android notification channels and reports whether push delivery is on: a quiet,
 * low-importance channel for a persistent status notification and a high-importance channel with
 * sound, vibration and lights for push messages. initChannels creates the normal channel first and
 * the persistent one second, once per process, guarded by an in-memory flag. Each creator does
 * nothing below API 26 or when a channel with its ID already exists. isPushEnabled reads the
 * normal channel's importance on API 26 and above, and falls back to the app-wide notification
 * switch on older versions.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

object PushNotificationChannels {
    /**
     * Public so notification builders can post to this channel; the system keys channel settings
     * by this ID, so a new ID yields a separate channel instead of changing the old one.
     */
    const val PERSISTENT_CHANNEL_ID = "tools_push_persistent"
    private const val PERSISTENT_CHANNEL_LABEL = "常驻通知"
    private const val PERSISTENT_CHANNEL_DESCRIPTION = "后台常驻状态通知"

    const val NORMAL_CHANNEL_ID = "tools_push_normal"
    private const val NORMAL_CHANNEL_LABEL = "推送通知"
    private const val NORMAL_CHANNEL_DESCRIPTION = "接收推送消息通知"

    /**
     * Lives only in memory and resets when the process restarts; after that, the existence checks
     * in the creators keep repeated calls from re-registering channels.
     */
    private var channelsInitialized = false

    fun getNotificationManagerCompat(context: Context): NotificationManagerCompat =
        NotificationManagerCompat.from(context)

    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun initChannels(context: Context) {
        if (!channelsInitialized) {
            createNormalChannel(context)
            createPersistentChannel(context)
            channelsInitialized = true
        }
    }

    private fun createPersistentChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            // Once a channel exists, the user controls its sound, vibration and importance, so it
            // is left untouched; changes to these settings reach only fresh installs or a new ID.
            if (notificationManager.getNotificationChannel(PERSISTENT_CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    PERSISTENT_CHANNEL_ID,
                    PERSISTENT_CHANNEL_LABEL,
                    NotificationManager.IMPORTANCE_LOW,
                ).apply {
                    description = PERSISTENT_CHANNEL_DESCRIPTION
                    enableVibration(false)
                    // A null URI and null attributes make the channel silent, so together with
                    // IMPORTANCE_LOW it shows without interrupting.
                    setSound(null, null)
                    enableLights(false)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(false)
                    setBypassDnd(false)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    private fun createNormalChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            if (notificationManager.getNotificationChannel(NORMAL_CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    NORMAL_CHANNEL_ID,
                    NORMAL_CHANNEL_LABEL,
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    description = NORMAL_CHANNEL_DESCRIPTION
                    enableVibration(true)
                    // Values alternate off and on in milliseconds: wait 0, vibrate 250, pause 250,
                    // vibrate 250.
                    vibrationPattern = longArrayOf(0, 250, 250, 250)
                    setSound(
                        Settings.System.DEFAULT_NOTIFICATION_URI,
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build(),
                    )
                    enableLights(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                    setBypassDnd(false)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun isPushEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getNotificationManager(context)
            val normalChannel = notificationManager.getNotificationChannel(NORMAL_CHANNEL_ID)
            // Reports disabled when the channel was never created or when the user lowered it to
            // IMPORTANCE_NONE.
            normalChannel != null && normalChannel.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            // Channels don't exist before API 26, so only the app-level switch is read.
            getNotificationManagerCompat(context).areNotificationsEnabled()
        }
    }
}
