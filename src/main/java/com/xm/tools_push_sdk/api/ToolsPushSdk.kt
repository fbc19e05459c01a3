/*
 * Public entry point of the push SDK. init stores the application context and SdkConfig, sets up
 * logging and notification channels, and, when the context is an Application, sets up the click
 * dispatcher and the scene trigger manager; it then reports to the tracker. Most other methods
 * call checkInitialized and then forward to helper managers with the stored context, filling null
 * icons from SdkConfig. Permission handling takes two steps: requestNotificationPermission keeps
 * one callback, and handlePermissionResult must be given the activity's result to deliver it.
 * Several members, such as the do-not-disturb, quick-message, click-listener and tracker calls,
 * skip the init check and work before init.
 */
package com.xm.tools_push_sdk.api

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import androidx.core.app.ActivityCompat

import com.xm.tools_push_sdk.core.trigger.SceneTriggerManager

import unnamed.PersistentNotificationManager

object ToolsPushSdk {
    /**
     * Holds the application context rather than the caller's context, so this singleton does not
     * keep an Activity alive; it is null until init.
     */
    private var applicationContext: Context? = null
    /**
     * Set to true only as the last state change in init, so if an earlier step throws,
     * checkInitialized keeps failing and a later init runs every step again.
     */
    private var initialized = false
    private var sdkConfig: SdkConfig? = null

    private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 10086
    /**
     * Holds only one pending request. A second requestNotificationPermission before the result
     * arrives replaces the first callback, and that first callback is never invoked.
     */
    private var pendingPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Other SDK classes can read this, but only registerTracker replaces it; a tracker registered
     * after init never receives onInit.
     */
    internal var tracker: ToolsPushTracker = DefaultToolsPushTracker()
        private set

    /**
     * Guard used by most public calls; it throws IllegalStateException instead of returning a
     * failure value.
     */
    private fun checkInitialized() {
        if (!initialized) {
            throw IllegalStateException("ToolsPushSdk 未初始化，请先调用 init()")
        }
    }

    fun init(context: Context, config: SdkConfig) {
        // Repeat calls return here, so a later config, for example a different logEnabled, is
        // ignored.
        if (initialized) return
        applicationContext = context.applicationContext
        sdkConfig = config
        unnamed.PushLogger.enabled = config.logEnabled

        unnamed.PushNotificationChannels.initChannels(context.applicationContext)

        (context.applicationContext as? Application)?.let {
            // This block runs only if applicationContext is an Application; otherwise both setups
            // are skipped and init still completes.
            unnamed.NotificationClickDispatcher.init(it)
            // 初始化场景触发管理器
            SceneTriggerManager.init(it)
        }
        initialized = true
        unnamed.PushLogger.debug("ToolsPushSdk", "SDK 初始化成功，版本号: 1.0.7")
        // Uses whichever tracker is registered at this moment, so registerTracker must run before
        // init for this event to be seen.
        tracker.onInit(config)
    }

    fun init(
        context: Context,
        defaultSmallIconRes: Int,
        defaultLargeIcon: Bitmap? = null,
        logEnabled: Boolean = false
    ) {
        // Builds an SdkConfig from the separate values and goes through the same one-time init.
        init(context, SdkConfig(defaultSmallIconRes, defaultLargeIcon, logEnabled))
    }

    /**
     * 设置场景触发配置
     */
    fun setSceneTriggerConfig(config: SceneTriggerConfig) {
        checkInitialized()
        // 批量更新配置
        SceneTriggerManager.updateConfig(config)
    }

    /**
     * 设置场景触发监听器
     */
    fun setSceneTriggerListener(sceneType: SceneType, listener: SceneTriggerListener?) {
        checkInitialized()
        SceneTriggerManager.setSceneListener(sceneType, listener)
    }

    /**
     * 批量设置场景触发监听器
     */
    fun setSceneTriggerListeners(listeners: Map<SceneType, SceneTriggerListener>) {
        checkInitialized()
        SceneTriggerManager.setSceneListeners(listeners)
    }

    /**
     * 移除指定场景的监听器
     */
    fun removeSceneTriggerListener(sceneType: SceneType) {
        checkInitialized()
        SceneTriggerManager.removeSceneListener(sceneType)
    }

    /**
     * 移除所有场景监听器
     */
    fun removeAllSceneTriggerListeners() {
        checkInitialized()
        SceneTriggerManager.clearListeners()
    }

    /**
     * 设置是否启用场景触发功能
     */
    fun setSceneTriggerEnabled(enabled: Boolean) {
        checkInitialized()
        // Read-copy-update: only enabled changes, and every other field of the current config is
        // carried over.
        val currentConfig = SceneTriggerManager.config
        SceneTriggerManager.updateConfig(currentConfig.copy(enabled = enabled))
    }

    /**
     * 获取当前场景触发配置
     */
    fun getSceneTriggerConfig(): SceneTriggerConfig {
        // No init check; returns whatever config SceneTriggerManager currently holds.
        return SceneTriggerManager.config
    }

    fun sendNotification(
        id: Int,
        title: String,
        content: String,
        smallIconRes: Int? = null,
        largeIcon: Bitmap? = null,
        autoCancel: Boolean = true,
        contentIntent: PendingIntent? = null,
        extras: Bundle? = null
    ): Boolean {
        checkInitialized()
        // Null falls back to the SdkConfig value given at init, while any explicit value, even 0,
        // is used as given; the large icon follows the same rule.
        val finalSmallIcon = smallIconRes ?: getSdkConfig().defaultSmallIconRes
        val finalLargeIcon = largeIcon ?: getSdkConfig().defaultLargeIcon

        val config = NotificationConfig(
            id, title, content, finalSmallIcon, finalLargeIcon, autoCancel, contentIntent, extras = extras
        )
        return unnamed.NotificationSender.send(getContext(), config)
    }

    /**
     * The config is sent unchanged; this path applies no icon defaults.
     */
    fun sendNotification(config: NotificationConfig): Boolean {
        checkInitialized()
        return unnamed.NotificationSender.send(getContext(), config)
    }

    fun sendCustomNotification(
        id: Int,
        smallIconRes: Int? = null,
        customContentView: RemoteViews,
        customBigContentView: RemoteViews? = null,
        customHeadsUpContentView: RemoteViews? = null,
        title: String = "",
        content: String = "",
        largeIcon: Bitmap? = null,
        autoCancel: Boolean = true,
        contentIntent: PendingIntent? = null,
        extras: Bundle? = null
    ): Boolean {
        checkInitialized()
        val finalSmallIcon = smallIconRes ?: getSdkConfig().defaultSmallIconRes
        val finalLargeIcon = largeIcon ?: getSdkConfig().defaultLargeIcon

        // A blank title, including the default "" or "   ", becomes "Tools Push"; content gets no
        // such fallback.
        val config = NotificationConfig(
            id, title.ifBlank { "Tools Push" }, content, finalSmallIcon, finalLargeIcon,
            autoCancel, contentIntent, customContentView = customContentView,
            customBigContentView = customBigContentView,
            customHeadsUpContentView = customHeadsUpContentView, extras = extras
        )
        return unnamed.NotificationSender.send(getContext(), config)
    }

    fun setNotificationRetryTaskEnabled(
        highFrequencyEnabled: Boolean,
        lowFrequencyEnabled: Boolean,
        highFrequencyIntervalMinutes: Long = 1L,
        lowFrequencyIntervalMinutes: Long = 15L
    ) {
        checkInitialized()
        // With the defaults, the high-frequency interval is 1 minute and the low-frequency one is
        // 15 minutes; both enable flags are passed through as given.
        val config = NotificationRetryTaskConfig(
            highFrequencyEnabled = highFrequencyEnabled,
            highFrequencyIntervalMinutes = highFrequencyIntervalMinutes,
            lowFrequencyEnabled = lowFrequencyEnabled,
            lowFrequencyIntervalMinutes = lowFrequencyIntervalMinutes
        )
        unnamed.NotificationRetryTaskManager.schedule(getContext(), config)
    }
    /**
     * 设置通知重试任务配置
     */
    fun setNotificationRetryTaskConfig(config: NotificationRetryTaskConfig) {
        checkInitialized()
        unnamed.NotificationRetryTaskManager.schedule(getContext(), config)
    }

    /**
     * 检查通知是否处于活动状态（已显示且未被移除）
     */
    fun isNotificationActive(notificationId: Int): Boolean {
        // No init check; this reads the sender's tracked state directly.
        return unnamed.NotificationSender.isActive(notificationId)
    }

    /**
     * 获取所有活动的通知ID
     */
    fun getActiveNotificationIds(): Set<Int> {
        return unnamed.NotificationSender.activeNotificationIds()
    }

    fun cancelNotification(notificationId: Int) {
        checkInitialized()
        unnamed.NotificationSender.cancel(getContext(), notificationId)
    }

    fun cancelAllNotifications() {
        checkInitialized()
        unnamed.NotificationSender.cancelAll(getContext())
    }

    fun registerClickListener(listener: NotificationClickListener?) {
        // Works before init; a null listener is forwarded as is.
        unnamed.NotificationClickDispatcher.setClickListener(listener)
    }

    fun handleIntent(intent: Intent?) {
        // Hands the Intent, which may be null, to the click dispatcher without an init check.
        unnamed.NotificationClickDispatcher.handleIntent(intent)
    }

    fun registerTracker(tracker: ToolsPushTracker?) {
        // Passing null restores a fresh DefaultToolsPushTracker instead of leaving no tracker.
        this.tracker = tracker ?: DefaultToolsPushTracker()
    }

    fun isInitialized(): Boolean = initialized

    internal fun getContext(): Context {
        // Accessor for other SDK code; it throws the same not-initialized error as
        // checkInitialized when no context has been stored.
        return applicationContext ?: throw IllegalStateException("ToolsPushSdk 未初始化，请先调用 init()")
    }

    internal fun getSdkConfig(): SdkConfig {
        return sdkConfig ?: throw IllegalStateException("ToolsPushSdk 未初始化，请先调用 init()")
    }

    fun requestNotificationPermission(activity: Activity, callback: (Boolean) -> Unit) {
        // The checks run in order. When the helper reports an older platform, the callback gets
        // the current enabled state at once and no dialog is shown.
        if (!unnamed.NotificationPermissionHelper.isAndroid13OrLater()) {
            val isEnabled = unnamed.NotificationPermissionHelper.areNotificationsEnabled2(activity)
            callback(isEnabled)
            return
        }

        // Notifications are already enabled, so the callback gets true without a prompt.
        if (unnamed.NotificationPermissionHelper.areNotificationsEnabled2(activity)) {
            callback(true)
            return
        }

        // When the helper says no request should be made, the callback gets false and no dialog
        // appears.
        if (!unnamed.NotificationPermissionHelper.needsPermissionRequest(activity)) {
            callback(false)
            return
        }

        // Stored before the request so handlePermissionResult can answer later; the host Activity
        // must pass its permission result to that method.
        pendingPermissionCallback = callback

        // If this API check fails, the callback stays pending and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_CODE_NOTIFICATION_PERMISSION
            )
        }
    }

    fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            // An empty grantResults array, as Android delivers when the request is interrupted,
            // counts as denied. Only the first entry is read, matching the single permission
            // requested.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // Goes through getContext, so this throws if it is called before init.
            unnamed.NotificationPermissionHelper.markPermissionRequested(getContext())
            pendingPermissionCallback?.invoke(granted)
            // Cleared after the call so each stored callback fires at most once.
            pendingPermissionCallback = null
        }
    }

    fun hasNotificationPermission(): Boolean {
        // Unlike requestNotificationPermission, this needs init because it reads the stored
        // context.
        return unnamed.NotificationPermissionHelper.areNotificationsEnabled2(getContext())
    }

    fun startPersistentNotification(config: PersistentNotificationConfig): Boolean {
        checkInitialized()
        return PersistentNotificationManager.open(getContext(), config)
    }

    fun updatePersistentNotification(config: PersistentNotificationConfig): Boolean {
        checkInitialized()
        return PersistentNotificationManager.update(getContext(), config)
    }

    fun stopPersistentNotification(notificationId: Int? = null) {
        checkInitialized()
        // A null id is passed to the manager as is.
        PersistentNotificationManager.cancel2(getContext(), notificationId)
    }

    fun setQuickNotificationMessages(messages: List<String>?) {
        // No init check; a null list is forwarded to the manager.
        unnamed.QuickNotificationManager.setMessages(messages)
    }

    fun sendQuickNotification(
        type: QuickNotificationType? = null,
        source: NotificationSource = NotificationSource.MANUAL
    ): Boolean {
        checkInitialized()
        // The do-not-disturb check runs before the manager, so a call inside the window returns
        // false and nothing is sent. For example, with startHour 0 and endHour 6 the warning shows
        // "0:00 - 6:00".
        if (unnamed.DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            val dndConfig = unnamed.DoNotDisturbChecker.getConfig()
            unnamed.PushLogger.warn("ToolsPushSdk", "发送失败：当前处于免打扰时间段 (${dndConfig.startHour}:00 - ${dndConfig.endHour}:00)")
            return false
        }
        return unnamed.QuickNotificationManager.send(getContext(), type, source)
    }

    /**
     * The defaults give an enabled window from hour 0 to hour 6.
     */
    fun setDoNotDisturbConfig(enabled: Boolean = true, startHour: Int = 0, endHour: Int = 6) {
        unnamed.DoNotDisturbChecker.setConfig(
            DoNotDisturbConfig(enabled, startHour, endHour)
        )
    }

    fun setDoNotDisturbConfig(config: DoNotDisturbConfig) {
        unnamed.DoNotDisturbChecker.setConfig(config)
    }

    fun getDoNotDisturbConfig(): DoNotDisturbConfig {
        return unnamed.DoNotDisturbChecker.getConfig()
    }

    /**
     * The default minimum interval is 10 minutes.
     */
    fun setQuickNotificationConfig(minIntervalMinutes: Int = 10) {
        unnamed.QuickNotificationManager.setConfig(
            QuickNotificationConfig(minIntervalMinutes)
        )
    }

    fun setQuickNotificationConfig(config: QuickNotificationConfig) {
        unnamed.QuickNotificationManager.setConfig(config)
    }

    /**
     * Defaults to the current time in epoch milliseconds when no value is given.
     */
    fun setLastCleanupTime(timeMillis: Long = System.currentTimeMillis()) {
        unnamed.QuickNotificationManager.setLastCleanupTime(timeMillis)
    }

    fun getQuickNotificationMessages(): List<String>? {
        return unnamed.QuickNotificationManager.getMessages()
    }
}
