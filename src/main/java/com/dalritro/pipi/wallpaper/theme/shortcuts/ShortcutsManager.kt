/*
 * Pins home-screen shortcuts for a queue of apps one at a time, and lists installed apps that can
 * be offered for pinning. A caller registers the receiver first, which stores the context, then
 * hands over beans. Each pin request takes the head of the queue and arms a 1.5 s main-thread
 * timeout message. The system's success broadcast reaches ShortcutsReceiver, which cancels the
 * timeout and pins the next bean, while the timeout itself only shows a toast. When nothing more
 * is requested, a toast is shown and ShortcutsFinishedEvent is posted.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.ShortcutsFinishedEvent
import unnamed.StringDecoder

/**
 * Manager for creating pinned shortcuts and controlling the flow.
 */
object ShortcutsManager {

    private var shortcutLabel: String = StringDecoder.decode("")

    /**
     * Queue of apps still to pin; the head is removed before its request is made, so each bean is
     * attempted at most once per hand-over.
     */
    private var pendingBeans: MutableList<AppInfoBean> =
        Collections.synchronizedList(mutableListOf<AppInfoBean>())

    private var pinShortcutAction: String = StringDecoder.decode("")

    /**
     * Weak so the singleton does not keep the registering context alive; when it is null or
     * cleared, pinNextPending returns false and the batch ends at once.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Runs on the main looper and treats every message alike whatever its what value, so the 4096
     * timeout only produces a toast and never advances the queue.
     */
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToastIfAttached()
        }
    }

    /**
     * Lazy, so the action string is read once, when the receiver is first registered.
     */
    private val intentFilter: IntentFilter by lazy { IntentFilter(pinShortcutAction) }

    /**
     * The toast appears only while a context is still referenced, so it stops after
     * unregisterReceiver or after the context is collected.
     */
    private fun showToastIfAttached() {
        val ctx = contextRef?.get()
        if (ctx != null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    fun getShortcutLabel(): String = shortcutLabel

    fun setShortcutLabel(label: String) {
        shortcutLabel = label
    }

    fun getHandler(): Handler = handler

    /**
     * Replaces rather than appends: beans left from an earlier batch are dropped before the new
     * list is queued and the first pin starts.
     */
    fun replacePendingBeans(list: MutableList<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(list)
        scheduleNextPin()
    }

    fun replacePendingBean(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleNextPin()
    }

    /**
     * Starts one pin; if one was requested it clears any earlier timeout and sends a fresh one
     * 1500 ms later, otherwise it ends the batch with a toast and the finished event.
     */
    private fun scheduleNextPin() {
        if (!pinNextPending()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(ShortcutsFinishedEvent())
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500L)
        }
    }

    private val receiver: BroadcastReceiver by lazy { ShortcutsReceiver() }

    /**
     * Must run before the queue is filled, since pinNextPending needs the stored context.
     */
    fun registerReceiver(context: Context) {
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, intentFilter)
    }

    /**
     * Clears the context too, so later pin attempts return false and pending timeouts show no
     * toast.
     */
    fun unregisterReceiver(context: Context) {
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * Lists installed apps, skipping system apps without a launch intent.
     * Below O, only apps that request the permission held in [shortcutLabel] are listed.
     */
    fun listLaunchableApps(context: Context): MutableList<AppInfoBean> {
        val result = mutableListOf<AppInfoBean>()
        val packageManager = context.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)
        for (pkgInfo in installedPackages) {
            // Skip system apps that don't have a launcher entry
            if (pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                if (packageManager.getLaunchIntentForPackage(pkgInfo.applicationInfo.packageName) == null) {
                    continue
                }
            }

            // A second lookup per package fetches its requested permissions; a null array counts
            // as none, which excludes the app below O.
            val requestedPackageInfo: PackageInfo = packageManager.getPackageInfo(
                pkgInfo.applicationInfo.packageName,
                PackageManager.GET_PERMISSIONS
            )

            var shouldAdd = true
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                shouldAdd = false
                for (permission in requestedPackageInfo.requestedPermissions ?: emptyArray()) {
                    if (shortcutLabel == permission) {
                        shouldAdd = true
                    }
                }
            }

            // Only label, package name and icon are set; other AppInfoBean fields keep their
            // constructor defaults.
            if (shouldAdd) {
                val label = packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString()
                val packageName = pkgInfo.applicationInfo.packageName
                val icon = pkgInfo.applicationInfo.loadIcon(packageManager)
                result.add(
                    AppInfoBean(label, packageName, icon = icon)
                )
            }
        }
        return result
    }

    /**
     * Returns the name of the last resolved activity belonging to the package, or an empty string.
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        // Each matching entry overwrites result, so if two activities of the package resolve, the
        // later one in query order wins; any exception leaves the empty string.
        var result = ""
        try {
            val intent = Intent().apply {
                action = StringDecoder.decode("")
                addCategory(StringDecoder.decode(""))
            }

            val activities = context.packageManager.queryIntentActivities(intent, 1)
            for (resolveInfo in activities) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, packageName)) {
                    result = resolveInfo.activityInfo.name
                }
            }
        } catch (ignored: Exception) {
        }
        return result
    }

    private fun createPinShortcut(context: Context, info: AppInfoBean) {
        // May be empty when nothing resolves; it is still passed into the shortcut intent.
        val activityName = findLauncherActivity(context, info.packageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // If pinning is unsupported nothing is requested, yet pinNextPending still returns
            // true, so only the timeout toast follows.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // Target activity inside our app
                val targetIntent = Intent(context, ShortcutsTransitAct::class.java).apply {
                    action = StringDecoder.decode("")
                    addCategory(StringDecoder.decode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decode(""), info.packageName)
                    putExtra(StringDecoder.decode(""), activityName)
                }

                // The id joins theme id and package, e.g. theme 7 and com.example.app give
                // 7com.example.app, so the same app under another theme gets a distinct shortcut.
                val shortcutInfoBuilder = ShortcutInfo.Builder(context, info.themeId.toString() + info.packageName)
                    .setShortLabel(info.label.toString())

                // The activity binding is left out on Vivo ROMs only.
                if (!RomUtils.isVivo()) {
                    shortcutInfoBuilder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }

                val shortcutInfo = shortcutInfoBuilder
                    .setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(info.icon)))
                    .setIntent(targetIntent)
                    .build()

                // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // request; its broadcast carries pinShortcutAction, the action the registered
                // receiver listens for.
                val successIntent = PendingIntent.getBroadcast(
                    context,
                    1000,
                    Intent(pinShortcutAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                shortcutManager.requestPinShortcut(shortcutInfo, successIntent.intentSender)
            }
        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // Below O the shortcut launches the target activity directly, with a boolean extra,
            // and the label is padded with a space on each side.
            val launchIntent = Intent().apply {
                action = StringDecoder.decode("")
                setClassName(info.packageName, activityName)
                addCategory(StringDecoder.decode(""))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(StringDecoder.decode(""), false)
            }

            val shortcutInfoCompat = ShortcutInfoCompat.Builder(
                context,
                info.themeId.toString() + info.packageName
            )
                .setShortLabel(" " + info.label + " ")
                .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(info.icon)))
                .setIntent(launchIntent)
                .build()

            val successIntent = PendingIntent.getBroadcast(
                context,
                1000,
                Intent(pinShortcutAction),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Exceptions from the request are swallowed, so a failure here is not reported to the
            // caller.
            try {
                ShortcutManagerCompat.requestPinShortcut(
                    context,
                    shortcutInfoCompat,
                    successIntent.intentSender
                )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Takes next pending bean and creates a pinned shortcut.
     * Returns true if a shortcut was requested.
     */
    fun pinNextPending(): Boolean {
        // Returns true whenever a bean was taken, even if createPinShortcut requested nothing;
        // false with no context or an empty queue.
        val ctx = contextRef?.get() ?: return false
        return if (pendingBeans.isNotEmpty()) {
            val info = pendingBeans[0]
            pendingBeans.removeAt(0)
            createPinShortcut(ctx, info)
            true
        } else {
            false
        }
    }
}
