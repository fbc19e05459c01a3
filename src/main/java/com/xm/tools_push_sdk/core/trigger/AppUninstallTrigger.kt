/*
 * Reports removals of other apps through a receiver registered on the application context for
 * package-removed broadcasts, either by listener dispatch or by an SDK notification. The receiver
 * drops updates, this app's own package and events with switches off, then resolves a display name
 * and hands it to sendUninstallNotification. resolveAppName first reads the name the install
 * trigger stored in AppNameCache, then tries PackageManager, then falls back to the package name,
 * and it clears the cache entry on every return path. Unlike the install trigger there are no
 * retries, and isRegistered guards register and unregister.
 */
package com.xm.tools_push_sdk.core.trigger

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build

import com.xm.tools_push_sdk.api.NotificationConfig
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk

import unnamed.AppNameCache
import unnamed.DoNotDisturbChecker
import unnamed.NotificationSender
import unnamed.PushLogger

/**
 * 应用卸载触发器
 *
 * 监听 ACTION_PACKAGE_REMOVED 广播，检测应用卸载事件，卸载后发送推送通知。
 *
 * 功能特性：
 * - 监听应用卸载广播
 * - 忽略带 REPLACING 标志的卸载（应用更新）
 * - 卸载后 PackageManager 无法解析应用名称，使用 [AppNameCache] 从缓存获取
 * - 免打扰时间段检查
 * - 频率控制
 * - 自动排除本应用自身卸载事件
 * - Android 13+ 注册时指定 RECEIVER_EXPORTED
 *
 * 使用 object 单例模式。
 */
@SuppressLint("StaticFieldLeak")
object AppUninstallTrigger {

    private const val TAG = "AppUninstallTrigger"

    /** 固定通知ID */
    private const val NOTIFICATION_ID = 9012

    /** 内部保存的 Application Context */
    private var appContext: Context? = null

    /** 是否已经注册过 */
    private var isRegistered = false

    /**
     * 应用卸载广播接收器
     *
     * 仅监听 ACTION_PACKAGE_REMOVED，忽略替换卸载（更新场景）。
     */
    private val appUninstallReceiver = object : BroadcastReceiver() {
        // Called on the main thread for each matching broadcast, and returns early on null
        // arguments, another action, a replacing removal, a missing package, this app itself or
        // disabled switches.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return

            // 仅处理应用卸载事件
            if (intent.action != Intent.ACTION_PACKAGE_REMOVED) return

            // 忽略替换卸载（应用更新场景）
            val isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
            // A removal with EXTRA_REPLACING set is part of an app update, so updates are reported
            // only through the install trigger's package-added path.
            if (isReplacing) return

            // 提取卸载的应用包名
            val packageName = intent.data?.schemeSpecificPart ?: return

            // 忽略本应用自身卸载
            if (packageName == context.packageName) return

            // 检查触发开关
            val config = SceneTriggerManager.config
            // Both the global switch and the uninstall-specific switch must be on.
            if (!config.enabled || !config.appUninstallTriggerEnabled) {
                PushLogger.debug(TAG, "开关已关闭，跳过")
                return
            }

            // 卸载后 PackageManager 已无法解析应用名称，使用安装时缓存的名称
            val appName = resolveAppName(context, packageName)
            // The name logged and shown here comes from the cache, a live lookup or the bare
            // package name, in that order of preference.
            PushLogger.debug(TAG, "检测到应用卸载: $appName ($packageName)")
            sendUninstallNotification(context, appName)
        }
    }

    /**
     * 解析应用名称
     *
     * 卸载时 PackageManager 已无法解析应用名称，
     * 优先从 [AppNameCache] 缓存中获取安装时记录的名称，
     * 缓存未命中时尝试从 PackageManager 解析，最终回退到包名。
     * 各路径都会清理该包名的缓存。
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 应用名称或包名
     */
    private fun resolveAppName(context: Context, packageName: String): String {
        // 1. 优先从缓存中获取安装时记录的真实名称
        val cachedName = AppNameCache.get(context, packageName)
        // A cached value equal to the package name counts as a miss, since the install trigger
        // caches the package name when its retries run out. Such an entry falls through to the
        // lookup below and is still removed there.
        if (cachedName != null && cachedName != packageName) {
            PushLogger.debug(TAG, "从缓存获取应用名称: $cachedName ($packageName)")
            // 成功获取到真实名称，清理缓存
            AppNameCache.remove(context, packageName)
            return cachedName
        }

        // 2. 缓存未命中，尝试从 PackageManager 解析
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
            // This branch is only reached if the package still resolves after the removal
            // broadcast.
            val label = pm.getApplicationLabel(appInfo).toString()
            // 成功获取到真实名称，清理缓存
            AppNameCache.remove(context, packageName)
            label
        } catch (e: Exception) {
            // The cache entry is removed on this path too. Each of the three returns therefore
            // leaves no entry for the package, and a later reinstall starts from an empty cache
            // slot.
            PushLogger.warn(TAG, "无法获取已卸载应用名称($packageName): ${e.message}")
            // 解析失败回退到包名，仍需清理缓存
            AppNameCache.remove(context, packageName)
            packageName
        }
    }

    /**
     * 发送卸载通知
     *
     * 优先交由已注册的事件监听器处理，未处理时由推送SDK自身发送通知。
     *
     * @param context 上下文
     * @param appName 被卸载的应用名称
     */
    private fun sendUninstallNotification(context: Context, appName: String) {
        // 免打扰时间段检查
        if (DoNotDisturbChecker.isInDoNotDisturbPeriod()) {
            PushLogger.debug(TAG, "当前处于免打扰时间段，跳过")
            return
        }

        // 频率控制检查
        if (!SceneTriggerManager.shouldTriggerNow()) {
            return
        }

        // 若 APP_UNINSTALL 事件已由监听器处理，则不再发送通知
        if (SceneTriggerManager.dispatchTrigger(SceneType.APP_UNINSTALL)) {
            PushLogger.debug(TAG, "应用卸载触发：已通过事件监听器处理")
            return
        }

        // For an app labelled "Notes" the title is "Notes Removed", and the content stays empty.
        val title = "$appName Removed"
        val contentText = title
        PushLogger.debug(TAG, "开始发送通知: $contentText")
        // Uses id 9012, which is distinct from the install trigger's id, and takes its icons from
        // the SDK config at send time.
        val notificationConfig = NotificationConfig(
            id = NOTIFICATION_ID,
            title = title,
            content = "",
            smallIconRes = ToolsPushSdk.getSdkConfig().defaultSmallIconRes,
            largeIcon = ToolsPushSdk.getSdkConfig().defaultLargeIcon,
            autoCancel = true,
            source = NotificationSource.APP_UNINSTALL
        )

        val ctx = context.applicationContext
        // A failed send is only logged.
        val success = NotificationSender.send(ctx, notificationConfig)
        if (success) {
            PushLogger.debug(TAG, "应用卸载触发：通知发送成功")
        } else {
            PushLogger.warn(TAG, "应用卸载触发：通知发送失败")
        }
    }

    /**
     * 取消注册应用卸载广播监听
     *
     * @param context 上下文（使用其 Application Context 取消注册）
     */
    fun unregister(context: Context) {
        if (!isRegistered) return

        // Errors from unregisterReceiver are logged, and the flags are reset regardless, so
        // register can run again afterwards.
        try {
            context.applicationContext.unregisterReceiver(appUninstallReceiver)
        } catch (e: Exception) {
            PushLogger.warn(TAG, "取消注册失败: ${e.message}")
        }

        appContext = null
        isRegistered = false
        PushLogger.debug(TAG, "应用卸载触发器已取消注册")
    }

    /**
     * 注册应用卸载广播监听
     *
     * @param context 上下文（内部保存 Application Context）
     */
    fun register(context: Context) {
        if (isRegistered) {
            PushLogger.debug(TAG, "已经注册过，跳过重复注册")
            return
        }

        appContext = context.applicationContext

        val ctx = context.applicationContext
        // The "package" scheme is required for the filter to match package broadcasts, which carry
        // a package: URI.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }

        // Android 13+ (API 33) 注册时指定 RECEIVER_EXPORTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the exported state is passed explicitly, and this receiver is registered
            // as exported.
            ctx.registerReceiver(
                appUninstallReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            ctx.registerReceiver(appUninstallReceiver, filter)
        }

        isRegistered = true
        PushLogger.debug(TAG, "应用卸载触发器已注册")
    }
}
