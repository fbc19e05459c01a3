/*
 * Posts a battery-level notification whenever a power source is plugged in or unplugged.
 * register() keeps the application context and listens for both power broadcasts; both events go
 * through the same path. That path checks the config switches, do-not-disturb and
 * SceneTriggerManager.shouldTriggerNow, then offers the event to listeners, and only if no
 * listener takes it reads the battery percentage and sends a notification through
 * NotificationSender. unregister() clears the stored context, so events after it stop at the
 * context check.
 */
package com.xm.tools_push_sdk.core.trigger

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import com.xm.tools_push_sdk.api.NotificationConfig
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import unnamed.DoNotDisturbChecker
import unnamed.NotificationSender
import unnamed.PushLogger
import unnamed.clamp

/**
 * Lint is suppressed because the singleton holds a Context; only the application context is ever
 * stored.
 */
@SuppressLint("StaticFieldLeak")
object PowerConnectionTrigger {

    private const val TAG = "PowerConnectionTrigger"

    private const val NOTIFICATION_ID = 9013

    /**
     * Reported when the battery status is unreadable or the query throws.
     */
    private const val DEFAULT_BATTERY_LEVEL = 0

    private var registered = false

    /**
     * Set by register and cleared by unregister; triggers do nothing while it is null.
     */
    private var appContext: Context? = null

    fun register(context: Context) {
        if (registered) {
            PushLogger.debug(TAG, "已经注册过，跳过重复注册")
            return
        }

        appContext = context.applicationContext

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires an explicit export flag here; older versions use the
            // two-argument overload.
            context.applicationContext.registerReceiver(powerReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.applicationContext.registerReceiver(powerReceiver, filter)
        }

        registered = true
        PushLogger.debug(TAG, "电源连接触发器已注册")
    }

    fun unregister(context: Context) {
        if (!registered) return

        try {
            // Uses the application context, matching the one the receiver was registered on.
            context.applicationContext.unregisterReceiver(powerReceiver)
        } catch (e: Exception) {
            PushLogger.warn(TAG, "取消注册失败: ${e.message}")
        }

        // The state is reset even if unregistering threw, so a later register can start over.
        registered = false
        appContext = null

        PushLogger.debug(TAG, "电源连接触发器已取消注册")
    }

    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return

            when (intent.action) {
                // Connect and disconnect take the same notification path; only the log line
                // differs.
                Intent.ACTION_POWER_CONNECTED -> {
                    PushLogger.debug(TAG, "检测到电源已连接")
                    triggerPowerNotification()
                }

                Intent.ACTION_POWER_DISCONNECTED -> {
                    PushLogger.debug(TAG, "检测到电源已断开")
                    triggerPowerNotification()
                }
            }
        }
    }

    private fun triggerPowerNotification() {
        val config = SceneTriggerManager.config

        if (!config.enabled) {
            PushLogger.debug(TAG, "场景触发总开关已关闭，跳过")
            return
        }

        if (!config.powerConnectionTriggerEnabled) {
            PushLogger.debug(TAG, "电源触发开关已关闭，跳过")
            return
        }

        if (DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            PushLogger.debug(TAG, "当前处于免打扰时间段，跳过")
            return
        }

        if (!SceneTriggerManager.shouldTriggerNow()) {
            return
        }

        // The context is checked after the gates, so once unregistered, listeners are not
        // consulted either.
        val context = appContext ?: return

        val handled = SceneTriggerManager.dispatchTrigger(SceneType.POWER_CONNECTION)
        if (handled) {
            PushLogger.debug(TAG, "电源触发：已通过事件监听处理")
            return
        }

        val batteryLevel = getBatteryLevel(context)

        // For example, at 80% the text reads "The battery level is 80%. Please check it promptly."
        val defaultContent = "The battery level is $batteryLevel%. Please check it promptly."

        // Icons come from the SDK config, and the source tags the notification as a
        // power-connection one.
        val notificationConfig = NotificationConfig(
            NOTIFICATION_ID,
            defaultContent,
            "",
            ToolsPushSdk.getSdkConfig().defaultSmallIconRes,
            ToolsPushSdk.getSdkConfig().defaultLargeIcon,
            true,
            source = NotificationSource.POWER_CONNECTION
        )

        val success = NotificationSender.send(context, notificationConfig)
        if (success) {
            PushLogger.debug(TAG, "电源触发：通知发送成功，电量=$batteryLevel%")
        } else {
            PushLogger.warn(TAG, "电源触发：通知发送失败")
        }
    }

    private fun getBatteryLevel(context: Context): Int {
        return try {
            // A null receiver only returns the current sticky battery-changed intent and registers
            // nothing.
            val batteryStatus = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )

            val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

            // Float division avoids truncating early. For example, level 45 on scale 50 gives 90,
            // and missing extras (-1) fall back to 0.
            if (level >= 0 && scale > 0) {
                ((level * 100f / scale).toInt()).clamp(0, 100)
            } else {
                DEFAULT_BATTERY_LEVEL
            }
        } catch (e: Exception) {
            PushLogger.warn(TAG, "获取电量失败: ${e.message}")
            DEFAULT_BATTERY_LEVEL
        }
    }
}
