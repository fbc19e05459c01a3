/*
 * Sends one quick notification at a time from a rotating set of templates, throttled by the
 * configured minimum interval. Messages, config and last-cleanup time are set beforehand and read
 * by send, which also keeps the last send time and the next template in turn.
 */
package unnamed

import android.content.Context
import com.xm.tools_push_sdk.api.NotificationConfig
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.QuickNotificationConfig
import com.xm.tools_push_sdk.api.QuickNotificationType
import com.xm.tools_push_sdk.api.ToolsPushSdk

/**
 * The push SDK's quick notifications: five templates (one notification id each), texts from the host's messages,
 * at most one every [QuickNotificationConfig.minIntervalMinutes].
 */
object QuickNotificationManager {
    private const val TAG = "QuickNotificationManager"
    /**
     * Ids run upward from 9001, one per template, by adding the template's ordinal.
     */
    private const val BASE_ID = 9001
    private val defaultMessages = listOf(
        "Your phone has junk files to clean", "Memory is running low", "Battery saver is ready",
        "Some apps are running in the background", "Storage space is getting full"
    )

    private var messages: List<String>? = null
    private var config = QuickNotificationConfig()
    private var lastCleanupTime = 0L
    /**
     * Zero means nothing sent yet, so the first send is never held back.
     */
    private var lastSendTime = 0L
    private var nextType = 0

    fun setMessages(messages: List<String>?) {
        this.messages = messages
    }

    fun getMessages(): List<String>? = messages

    fun setConfig(config: QuickNotificationConfig) {
        this.config = config
    }

    fun setLastCleanupTime(timeMillis: Long) {
        lastCleanupTime = timeMillis
    }

    /** Sends the [type] template (the next one in turn when null); false inside the minimum interval or when sending fails. */
    fun send(context: Context, type: QuickNotificationType?, source: NotificationSource): Boolean {
        val now = System.currentTimeMillis()
        // With minIntervalMinutes 30 the gap must reach 1,800,000 ms.
        if (lastSendTime > 0 && now - lastSendTime < config.minIntervalMinutes * 60_000L) {
            PushLogger.debug(TAG, "快捷通知间隔不足 ${config.minIntervalMinutes} 分钟")
            return false
        }
        val template = type ?: QuickNotificationType.values()[nextType % QuickNotificationType.values().size]
        // An explicit type also moves the turn to the one after it; after the last ordinal the
        // modulo above wraps back to the first.
        nextType = template.ordinal + 1
        val texts = messages?.takeIf { it.isNotEmpty() } ?: defaultMessages
        // Titles repeat when there are fewer texts than templates: with three texts, ordinal 4
        // takes texts[1].
        val title = texts[template.ordinal % texts.size]
        // Whole minutes, rounded down: 150,000 ms gives 2.
        val content = if (lastCleanupTime > 0) "Last cleanup ${(now - lastCleanupTime) / 60_000L} min ago" else ""
        val sdkConfig = ToolsPushSdk.getSdkConfig()
        val sent = NotificationSender.send(
            context,
            NotificationConfig(BASE_ID + template.ordinal, title, content, sdkConfig.defaultSmallIconRes,
                sdkConfig.defaultLargeIcon, source = source)
        )
        // Only a successful send starts the interval.
        if (sent) lastSendTime = now
        return sent
    }
}
