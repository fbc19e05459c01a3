/*
 * Turns each install or update of another app into either a listener dispatch or an SDK
 * notification, using a receiver registered on the application context for package-added
 * broadcasts. The receiver filters the intent and checks the SceneTriggerManager switches. It then
 * resolves the app label, stores it in AppNameCache and calls sendInstallNotification. When the
 * label comes back equal to the package name, it instead schedules delayed retries on the
 * main-thread Handler, and these end in resolveAndNotify. The receiver only fires after register,
 * and isRegistered makes repeated register or unregister calls do nothing.
 */
package com.xm.tools_push_sdk.core.trigger

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.xm.tools_push_sdk.api.NotificationConfig
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk

import unnamed.AppNameCache
import unnamed.DoNotDisturbChecker
import unnamed.NotificationSender
import unnamed.PushLogger

/**
 * 应用安装触发器
 *
 * 监听 ACTION_PACKAGE_ADDED 广播，检测新应用安装，安装后发送推送通知。
 *
 * 功能特性：
 * - 监听应用安装/更新广播
 * - 读取 REPLACING 标志区分新安装和更新
 * - 应用名称解析支持重试机制（最多3次，延迟按次数递增 500ms）
 * - 免打扰时间段检查
 * - 频率控制
 * - 自动排除本应用自身安装事件
 * - Android 13+ 注册时指定 RECEIVER_EXPORTED
 *
 * 使用 object 单例模式。
 */
@SuppressLint("StaticFieldLeak")
object AppInstallTrigger {

    private const val TAG = "AppInstallTrigger"

    /** 固定通知ID */
    private const val NOTIFICATION_ID = 9011

    /** 应用名称解析最大重试次数 */
    private const val MAX_RETRIES = 3

    /** 重试基础间隔（毫秒） */
    private const val RETRY_DELAY_MS = 500L

    /** 内部保存的 Application Context */
    private var appContext: Context? = null

    /** 主线程 Handler，用于延迟重试 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 是否已经注册过 */
    private var isRegistered = false

    /**
     * 应用安装广播接收器
     *
     * 仅监听 ACTION_PACKAGE_ADDED。
     */
    private val appInstallReceiver = object : BroadcastReceiver() {
        // Called on the main thread for each matching broadcast. Null arguments, another action, a
        // data URI without a package, this app's own package and disabled switches all return
        // early, so none of them reach caching, logging of the install or notifying.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return

            // 仅处理应用安装事件
            if (intent.action != Intent.ACTION_PACKAGE_ADDED) return

            // 提取安装的应用包名
            val packageName = intent.data?.schemeSpecificPart ?: return

            // 忽略本应用自身安装
            if (packageName == context.packageName) return

            // 检查触发开关
            val config = SceneTriggerManager.config
            // Both the global switch and the install-specific switch must be on, and either one
            // being off drops the event before any label lookup.
            if (!config.enabled || !config.appInstallTriggerEnabled) {
                PushLogger.debug(TAG, "开关已关闭，跳过")
                return
            }

            // 是否为替换安装（应用更新场景）
            val isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)

            // 解析应用名称；若获取到的名称仍为包名，则延迟重试
            val appName = resolveAppLabel(context, packageName)
            // resolveAppLabel returns the package name when the lookup fails, so equality means no
            // real label was obtained. The first retry is posted with count 1, which runs 500 ms
            // later, and this call returns without caching or notifying.
            if (appName == packageName) {
                PushLogger.debug(TAG, "首次获取名称为包名，延迟重试: $packageName")
                // The application context, not the receiver's context argument, is what the
                // delayed work holds on to.
                val retryContext = context.applicationContext
                postRetry(retryContext, packageName, isReplacing, 1)
                return
            }

            // 成功获取应用名称，缓存并发送通知
            // 缓存应用名称，供卸载时检索使用
            AppNameCache.put(context, packageName, appName)

            // isReplacing only changes the log text, and updates and fresh installs both cache the
            // name and notify.
            if (isReplacing) {
                PushLogger.debug(TAG, "检测到应用更新: $appName ($packageName)")
            } else {
                PushLogger.debug(TAG, "检测到新应用安装: $appName ($packageName)")
            }

            sendInstallNotification(context, appName)
        }
    }

    /**
     * 解析应用名称
     *
     * 通过 PackageManager 获取应用标签名，失败时回退到包名。
     *
     * @param context    上下文
     * @param packageName 应用包名
     * @return 应用名称或包名
     */
    private fun resolveAppLabel(context: Context, packageName: String): String {
        // Any exception from the lookup, such as the package not being found, yields the package
        // name itself, which both callers treat as the "no label yet" signal.
        return try {
            val pm = context.packageManager
            // Android 13+ 使用 ApplicationInfoFlags 参数
            val appInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getApplicationInfo(
                    packageName,
                    PackageManager.ApplicationInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                pm.getApplicationInfo(packageName, 0)
            }
            pm.getApplicationLabel(appInfo).toString()
        } catch (e: Exception) {
            PushLogger.warn(TAG, "无法获取应用名称($packageName): ${e.message}")
            packageName
        }
    }

    /**
     * 解析应用名称并发送通知
     *
     * 若获取的名称仍为包名且未达最大重试次数，则通过主线程 Handler 继续延迟重试。
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param retryCount  当前重试次数
     * @param isUpdate    是否为更新安装
     */
    private fun resolveAndNotify(
        context: Context,
        packageName: String,
        retryCount: Int,
        isUpdate: Boolean
    ) {
        // Called from postRetry's runnable. Counts 1 and 2 post counts 2 and 3 after 1000 ms and
        // 1500 ms. Count 3 goes on even if the name is still the package name, so at worst the
        // package name is cached and shown about 3000 ms after the broadcast.
        val appName = resolveAppLabel(context, packageName)
        if (appName == packageName && retryCount < MAX_RETRIES) {
            PushLogger.debug(TAG, "第${retryCount}次重试仍为包名，继续重试: $packageName")
            postRetry(context, packageName, isUpdate, retryCount + 1)
            return
        }

        // 成功获取真实名称（或耗尽重试次数），缓存并发送通知
        // 缓存应用名称，供卸载时检索使用
        AppNameCache.put(context, packageName, appName)

        if (isUpdate) {
            PushLogger.debug(TAG, "检测到应用更新: $appName ($packageName)")
        } else {
            PushLogger.debug(TAG, "检测到新应用安装: $appName ($packageName)")
        }
        sendInstallNotification(context, appName)
    }

    /**
     * 发送安装通知
     *
     * 优先交由已注册的事件监听器处理，未处理时由推送SDK自身发送通知。
     *
     * @param context 上下文
     * @param appName 新安装的应用名称
     */
    private fun sendInstallNotification(context: Context, appName: String) {
        // 免打扰时间段检查
        if (DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            PushLogger.debug(TAG, "当前处于免打扰时间段，跳过")
            return
        }

        // 频率控制检查
        if (!SceneTriggerManager.shouldTriggerNow()) {
            return
        }

        // 若 APP_INSTALL 事件已由监听器处理，则不再发送通知
        if (SceneTriggerManager.dispatchTrigger(SceneType.APP_INSTALL)) {
            // A listener only sees APP_INSTALL after the quiet-hours and frequency checks pass.
            // When dispatchTrigger returns true, the SDK posts nothing itself.
            PushLogger.debug(TAG, "应用安装触发：已通过事件监听器处理")
            return
        }

        // For an app labelled "Notes" the title becomes "Notes installed". The content is left
        // empty, and contentText only feeds the log line.
        val title = "$appName installed"
        val contentText = title
        PushLogger.debug(TAG, "开始发送通知: $contentText")
        // Every install notification carries id 9011, and the icons are read from the SDK config
        // at send time.
        val notificationConfig = NotificationConfig(
            id = NOTIFICATION_ID,
            title = title,
            content = "",
            smallIconRes = ToolsPushSdk.getSdkConfig().defaultSmallIconRes,
            largeIcon = ToolsPushSdk.getSdkConfig().defaultLargeIcon,
            autoCancel = true,
            source = NotificationSource.APP_INSTALL
        )

        val ctx = context.applicationContext
        // A failed send is only logged, with no retry.
        val success = NotificationSender.send(ctx, notificationConfig)
        if (success) {
            PushLogger.debug(TAG, "应用安装触发：通知发送成功")
        } else {
            PushLogger.warn(TAG, "应用安装触发：通知发送失败")
        }
    }

    /**
     * 通过主线程 Handler 延迟发起重试，延迟时间随重试次数递增
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param isUpdate    是否为更新安装
     * @param retryCount  当前重试次数
     */
    private fun postRetry(
        context: Context,
        packageName: String,
        isUpdate: Boolean,
        retryCount: Int
    ) {
        // The delay grows linearly with the count, so counts 1, 2 and 3 wait 500, 1000 and 1500 ms
        // respectively.
        mainHandler.postDelayed({
            resolveAndNotify(context, packageName, retryCount, isUpdate)
        }, RETRY_DELAY_MS * retryCount)
    }

    /**
     * 注册应用安装广播监听
     *
     * @param context 上下文（内部保存 Application Context）
     */
    fun register(context: Context) {
        // Repeat calls are ignored until unregister clears the flag, so the single receiver
        // instance is registered at most once through this method.
        if (isRegistered) {
            PushLogger.debug(TAG, "已经注册过，跳过重复注册")
            return
        }

        appContext = context.applicationContext

        val ctx = context.applicationContext
        // Package broadcasts carry a package: URI, and without this data scheme the filter would
        // match none of them.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addDataScheme("package")
        }

        // Android 13+ (API 33) 注册时指定 RECEIVER_EXPORTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime-registered receiver declares whether it is exported, and this
            // one is registered as exported.
            ctx.registerReceiver(
                appInstallReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            ctx.registerReceiver(appInstallReceiver, filter)
        }

        isRegistered = true
        PushLogger.debug(TAG, "应用安装触发器已注册")
    }

    /**
     * 取消注册应用安装广播监听
     *
     * @param context 上下文（使用其 Application Context 取消注册）
     */
    fun unregister(context: Context) {
        if (!isRegistered) return

        // An exception from unregisterReceiver, for example when the receiver is not registered on
        // that context, is only logged. The flags below are reset anyway, so a later register can
        // run again.
        try {
            context.applicationContext.unregisterReceiver(appInstallReceiver)
        } catch (e: Exception) {
            PushLogger.warn(TAG, "取消注册失败: ${e.message}")
        }

        appContext = null
        isRegistered = false
        PushLogger.debug(TAG, "应用安装触发器已取消注册")
    }
}
