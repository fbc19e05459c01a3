/*
 * A bottom popup that asks the user to turn on an accessibility service and the
 * draw-over-other-apps permission, with one button for each. When it is created, it reports which
 * of the two are already on, registers an observer on the host activity's lifecycle and wires up
 * both buttons. onDestroy removes that observer again. Each time the activity reaches ON_START,
 * both buttons are repainted from the live permission checks. A click logs an event and, only
 * while its permission is still missing, calls AppLifecycleTracker.markAdReady and opens the
 * matching system request.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 用于提示用户开启无障碍和悬浮窗权限
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
) : BaseBottomPopupView(mContext) {

    /**
     * Sends one tracking event. The action and the two optional columns change per call, while
     * objectState, activityEnter and orderId from the constructor always fill columns 10, 15 and
     * 19.
     */
    private fun reportEvent(
        action: String,
        col1: String = StringDecoder.decode(""),
        col2: String = ""
    ) {
        EventTracker3.logEvent(
            tag = StringDecoder.decode(""),
            eventData = EventTracker3.createEvent(
                col_2 = StringDecoder.decode(""),
                col_3 = StringDecoder.decode(""),
                action = action,
                col_6 = col1,
                col_7 = col2,
                col_10 = objectState,
                col_15 = activityEnter,
                col_19 = orderId,
            )
        )
    }

    /**
     * 按无障碍和悬浮窗权限的开启情况上报状态
     */
    private fun reportStatus() {
        val accessibleOpen = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val hasOverlay = hasOverlayPermission()
        // The four branches cover every combination of the two checks. Both-granted is tested
        // first, so each single-permission branch runs only when exactly that one is on. For
        // example, overlay granted with accessibility off takes the second branch.
        if (accessibleOpen && hasOverlay) reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        else if (hasOverlay) reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        else if (accessibleOpen) reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        else reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * 生命周期监听：每次 activity ON_START 时刷新按钮状态
     */
    private val lifecycleObserver = object : LifecycleObserver {
        // ON_START is delivered again each time the activity comes back to the foreground, so the
        // buttons pick up permissions changed in system settings while the dialog stayed open.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * 悬浮窗按钮点击
     */
    private fun onFloatClick(view: View) {
        reportEvent(StringDecoder.decode(""))
        if (!hasOverlayPermission()) {
            // This call also happens in the accessibility click, in both cases right before
            // handing off to a system screen.
            AppLifecycleTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing is done here. The float button is repainted by the ON_START observer
                // rather than by this callback.
                override fun onGranted() {}

                override fun onDenied() {
                    // Denial only shows a short toast and does not touch the button.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * 无障碍按钮点击
     */
    private fun onAccessibleClick(view: View) {
        reportEvent(StringDecoder.decode(""))
        // When the service is already enabled, the click only logs the event.
        if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
            AppLifecycleTracker.markAdReady()
            DecorateManager.launchActionIntent(mContext)
        }
    }

    /**
     * Granted gives the grey background and clickable false, not granted gives the highlighted
     * background and clickable true. Returns the state it read. It checks with the popup's context
     * instead of mContext.
     */
    private fun updateAccessibleButton(): Boolean {
        val isOpen = DecorateManager.isAccessibilityServiceEnabled(context)
        if (isOpen) {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = true
            }
        }
        return isOpen
    }

    /**
     * This mirrors updateAccessibleButton for tvFloat, keyed on the overlay check.
     */
    private fun updateFloatButton(): Boolean {
        val hasPermission = hasOverlayPermission()
        if (hasPermission) {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = true
            }
        }
        return hasPermission
    }

    /**
     * 检查悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Overlay permission became a runtime grant in API 23. Below that, it is treated as
        // already granted.
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 绑定按钮点击事件
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(it) }
    }

    /**
     * The cast needs mContext to be a LifecycleOwner, which an AppCompatActivity is. Adding an
     * observer to a lifecycle already at STARTED or later delivers ON_START right away, so both
     * buttons are painted during registration, before the listeners are bound.
     */
    override fun onCreate() {
        // 上报当前权限状态
        reportStatus()
        // 注册生命周期观察者
        (mContext as LifecycleOwner).lifecycle.addObserver(lifecycleObserver)
        // 绑定点击事件
        bindClickListeners()
    }

    /**
     * Removing the observer before super.onDestroy keeps later activity starts from updating this
     * dialog's views after it is gone.
     */
    override fun onDestroy() {
        // 移除生命周期观察者
        (mContext as LifecycleOwner).lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_repair
}
