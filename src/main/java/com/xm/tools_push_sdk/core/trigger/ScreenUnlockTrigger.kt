/*
 * Listens for the system user-present broadcast, which is sent when the user unlocks the screen,
 * through a receiver registered on the application context. A registered flag guards register and
 * unregister, so repeated calls do nothing, and SceneTriggerManager drives both from its config.
 * On each broadcast the code reads SceneTriggerManager's config and checks the master switch, the
 * unlock switch, do-not-disturb and the shared interval gate. It then hands the event to a
 * listener or falls back to a quick notification.
 */
package com.xm.tools_push_sdk.core.trigger

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk

import unnamed.DoNotDisturbChecker
import unnamed.PushLogger

/**
 * 解锁屏幕触发器
 * 当用户解锁屏幕时触发场景通知
 */
@SuppressLint("StaticFieldLeak")
object ScreenUnlockTrigger {

    private const val TAG = "ScreenUnlockTrigger"

    /** Application 上下文 */
    private var appContext: Context? = null

    /** 是否已注册 */
    private var registered = false

    /**
     * 注册解锁屏幕触发
     *
     * @param context Application 上下文
     */
    fun register(context: Context) {
        if (registered) {
            PushLogger.debug(TAG, "已经注册过，跳过重复注册")
            return
        }

        // The application context is stored so that this static field holds no Activity or
        // Service.
        appContext = context.applicationContext

        // 注册 USER_PRESENT 广播（解锁屏幕）
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        }

        context.applicationContext.registerReceiver(screenUnlockReceiver, filter)
        registered = true

        PushLogger.debug(TAG, "解锁屏幕触发器已注册")
    }

    /**
     * 取消注册解锁屏幕触发
     */
    fun unregister(context: Context) {
        // This check keeps unregisterReceiver from being called for a receiver that was never
        // registered.
        if (!registered) return

        try {
            context.applicationContext.unregisterReceiver(screenUnlockReceiver)
        } catch (e: Exception) {
            // A failed unregister is only logged. The state is still cleared below so that a later
            // register can run.
            PushLogger.warn(TAG, "取消注册失败: ${e.message}")
        }

        appContext = null
        registered = false

        PushLogger.debug(TAG, "解锁屏幕触发器已取消注册")
    }

    /**
     * 处理解锁屏幕事件
     */
    private fun handleScreenUnlock() {
        val config = SceneTriggerManager.config

        // 1. 检查总开关
        if (!config.enabled) {
            // The config is checked again on each broadcast because the switches may have changed
            // since registration.
            PushLogger.debug(TAG, "场景触发总开关已关闭，跳过")
            return
        }

        // 2. 检查解锁屏幕触发开关
        if (!config.screenUnlockTriggerEnabled) {
            PushLogger.debug(TAG, "解锁屏幕触发开关已关闭，跳过")
            return
        }

        // 3. 检查免打扰
        if (DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            PushLogger.debug(TAG, "当前处于免打扰时间段，跳过")
            return
        }

        // 4. 检查触发间隔
        if (!SceneTriggerManager.shouldTriggerNow()) {
            // The interval is checked after do-not-disturb, so a suppressed unlock does not use up
            // the window. Once the check passes, the window is used up whether or not the dispatch
            // or the notification succeeds.
            return  // 日志已在 shouldTriggerNow 中输出
        }

        PushLogger.debug(TAG, "检测到屏幕解锁，开始处理触发")

        // 5. 分发触发事件
        // 优先调用设置的事件监听器
        val dispatched = SceneTriggerManager.dispatchTrigger(SceneType.SCREEN_UNLOCK)

        if (dispatched) {
            PushLogger.debug(TAG, "解锁屏幕触发：已通过事件监听处理")
            return
        }

        // 没有设置事件监听器，使用默认模板调用快捷通知
        val success = ToolsPushSdk.sendQuickNotification(
            source = NotificationSource.SCREEN_UNLOCK
        )

        // A failed quick notification is only logged and is not retried.
        if (success) {
            PushLogger.debug(TAG, "解锁屏幕触发：快捷通知发送成功")
        } else {
            PushLogger.warn(TAG, "解锁屏幕触发：快捷通知发送失败")
        }
    }

    /** 解锁屏幕广播接收器 */
    private val screenUnlockReceiver = object : BroadcastReceiver() {
        // Other actions are ignored. The filter admits only ACTION_USER_PRESENT, so the when acts
        // as a guard.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_USER_PRESENT -> handleScreenUnlock()
            }
        }
    }
}
