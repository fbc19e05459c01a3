/*
 * Schedules a delayed notification for when the app goes to the background, and drops it if the
 * app comes back first. AppStateMonitor callbacks drive the flow: going to the background arms a
 * one-shot elapsed-realtime wakeup alarm, and returning to the foreground cancels it. The alarm
 * broadcasts to a receiver that register() sets up in advance. At fire time that receiver checks
 * the app state and the gates again, offers the trigger to SceneTriggerManager listeners, and only
 * then sends the SDK quick notification. Three in-memory flags make registering, scheduling and
 * receiver setup idempotent.
 */
package com.xm.tools_push_sdk.core.trigger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import unnamed.AppStateMonitor
import unnamed.DoNotDisturbChecker
import unnamed.PushLogger

object BackgroundTrigger : AppStateMonitor.AppStateListener {

    private const val TAG = "BackgroundTrigger"

    private const val ACTION_BACKGROUND_TRIGGER = "com.xm.tools_push_sdk.ACTION_BACKGROUND_TRIGGER"

    private const val REQUEST_CODE = 9100

    /**
     * Guards register and unregister so the listener is added or removed at most once per cycle.
     */
    private var registered = false

    private var receiverRegistered = false

    /**
     * cancelAlarm acts only while this is true; it is set only after setAndAllowWhileIdle returns
     * without throwing.
     */
    private var alarmScheduled = false

    // Fired by the alarm once the background delay has elapsed
    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores any broadcast that is not the SDK's own trigger action.
            if (intent?.action != ACTION_BACKGROUND_TRIGGER) return

            // The one-shot alarm has already fired, so there is nothing left for cancelAlarm to
            // cancel.
            alarmScheduled = false

            triggerSceneNotification()
        }
    }

    fun register() {
        if (registered) {
            PushLogger.debug(TAG, "已经注册过，跳过重复注册")
            return
        }

        AppStateMonitor.addListener(this)
        // The receiver is registered up front, so it already exists when any later alarm fires.
        registerReceiver()

        registered = true
        PushLogger.debug(TAG, "退后台触发器已注册")
    }

    fun unregister() {
        if (!registered) return

        AppStateMonitor.removeListener(this)
        // The alarm is cancelled before the receiver is removed, so a cancelled trigger is never
        // left without a receiver.
        cancelAlarm()
        unregisterReceiver()

        registered = false
        PushLogger.debug(TAG, "退后台触发器已取消注册")
    }

    override fun onAppBackground() {
        val config = SceneTriggerManager.config

        if (!config.enabled) {
            PushLogger.debug(TAG, "场景触发总开关已关闭，跳过")
            return
        }

        if (!config.backgroundTriggerEnabled) {
            PushLogger.debug(TAG, "退后台触发开关已关闭，跳过")
            return
        }

        val delaySeconds = config.backgroundTriggerDelaySeconds

        PushLogger.debug(TAG, "应用退到后台，将在 $delaySeconds 秒后发送快捷通知")

        // Cancelling first restarts the countdown, so a second background event re-arms the full
        // delay instead of keeping the earlier deadline.
        cancelAlarm()
        scheduleAlarm(delaySeconds)
    }

    override fun onAppForeground() {
        PushLogger.debug(TAG, "应用进入前台，取消待执行的后台通知")
        cancelAlarm()
    }

    private fun scheduleAlarm(delaySeconds: Int) {
        val context = try {
            // getContext throws when the SDK is not initialised, and in that case no alarm is set.
            ToolsPushSdk.getContext()
        } catch (e: Exception) {
            PushLogger.warn(TAG, "SDK 未初始化，无法设置闹钟")
            return
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            ?: run {
                PushLogger.warn(TAG, "无法获取 AlarmManager")
                return
            }

        val pendingIntent = createPendingIntent(context) ?: return

        // The 1000L makes the multiplication Long. For example, a 30-second delay adds 30000 ms to
        // the time since boot, which keeps counting through sleep and ignores wall-clock changes.
        val triggerTime = SystemClock.elapsedRealtime() + delaySeconds * 1000L

        try {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerTime,
                pendingIntent
            )
            // Left false if scheduling threw, so a later cancel stays a no-op.
            alarmScheduled = true
            PushLogger.debug(TAG, "AlarmManager 闹钟已设置，延迟 $delaySeconds 秒")
        } catch (e: Exception) {
            PushLogger.warn(TAG, "设置闹钟失败: ${e.message}")
        }
    }

    private fun createPendingIntent(context: Context): PendingIntent? {
        // setPackage limits delivery of the broadcast to this app's own package.
        val intent = Intent(ACTION_BACKGROUND_TRIGGER).apply {
            setPackage(context.packageName)
        }

        // The same action, package and request code are used every time, so cancelAlarm rebuilds a
        // PendingIntent that matches the one scheduled, which AlarmManager.cancel needs.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun cancelAlarm() {
        if (!alarmScheduled) return

        val context = try {
            ToolsPushSdk.getContext()
        } catch (e: Exception) {
            return
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        val pendingIntent = createPendingIntent(context)
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
            // Also cancels the PendingIntent itself, not just the alarm.
            pendingIntent.cancel()
            PushLogger.debug(TAG, "已取消待执行的闹钟")
        }

        // Cleared even when the manager or intent was unavailable, so the flag never stays stuck
        // on.
        alarmScheduled = false
    }

    private fun registerReceiver() {
        if (receiverRegistered) return

        val context = try {
            ToolsPushSdk.getContext()
        } catch (e: Exception) {
            return
        }

        val filter = IntentFilter(ACTION_BACKGROUND_TRIGGER)

        // Android 13+ takes an export flag; NOT_EXPORTED still accepts the alarm broadcast, which
        // comes from this app's own PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(alarmReceiver, filter)
        }

        receiverRegistered = true
    }

    private fun unregisterReceiver() {
        if (!receiverRegistered) return

        val context = try {
            ToolsPushSdk.getContext()
        } catch (e: Exception) {
            return
        }

        // unregisterReceiver throws if the receiver is not registered; the error is logged and the
        // flag is reset anyway.
        try {
            context.unregisterReceiver(alarmReceiver)
        } catch (e: Exception) {
            PushLogger.warn(TAG, "取消注册广播失败: ${e.message}")
        }

        receiverRegistered = false
    }

    private fun triggerSceneNotification() {
        PushLogger.debug(TAG, "退后台延迟结束，开始处理触发")

        // The state is checked again at fire time, since the app may be in the foreground by now
        // without the alarm having been cancelled.
        if (AppStateMonitor.isInForeground()) {
            PushLogger.debug(TAG, "应用当前在前台（可能是广告切换导致的假后台），跳过")
            return
        }

        if (DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            PushLogger.debug(TAG, "当前处于免打扰时间段，跳过")
            return
        }

        if (!SceneTriggerManager.shouldTriggerNow()) {
            return
        }

        // true means an event listener took the trigger, so the default quick notification is
        // skipped.
        val handled = SceneTriggerManager.dispatchTrigger(SceneType.BACKGROUND)
        if (handled) {
            PushLogger.debug(TAG, "退后台触发：已通过事件监听处理")
            return
        }

        val success = ToolsPushSdk.sendQuickNotification(
            source = NotificationSource.BACKGROUND
        )
        if (success) {
            PushLogger.debug(TAG, "退后台触发：快捷通知发送成功")
        } else {
            PushLogger.warn(TAG, "退后台触发：快捷通知发送失败")
        }
    }
}
