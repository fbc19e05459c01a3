/*
 * Shows a bottom popup that walks the user through Bluetooth settings and the draw-over-other-apps
 * permission, then reports back through resultCallback. onCreate logs an event, and onShow
 * attaches a lifecycle observer to the host activity and wires the buttons. On each ON_START both
 * status rows are read again, so they update when the user returns from a settings screen. The
 * confirm button calls back only once overlay permission is held, and onDismiss detaches the
 * observer and logs another event.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppLifecycleTracker
import unnamed.Callback3
import unnamed.DelayHelper
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

/**
 * AirPods 权限引导弹窗。
 *
 * 负责引导用户开启蓝牙设置和悬浮窗权限。
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val titleText: String = "",
    private val messageText: String = "",
    private val buttonText: String = "",
    private val resultCallback: Callback3<Int>
) : BaseBottomPopupView(context) {

    /**
     * Adding this to an activity that is already started dispatches ON_START at once, which gives
     * the first refresh. Later restarts, such as coming back from system settings, refresh again.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothState()
            refreshWindowState()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission

    override fun onShow() {
        // Only an AppCompatActivity host gets the observer. With any other context, this dialog
        // never refreshes the status rows.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener {
            // This acts only on Android 12 and above. Below that the tap does nothing, and
            // refreshBluetoothState already shows the row as open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                showEvent(
                    s1 = StringDecoder.decode(""),
                    s3 = StringDecoder.decode(""),
                    s4 = if (hasOverlayPermission()) StringDecoder.decode("") else ""
                )
                DelayHelper.openBluetoothSettings(context, 200)
            }
        }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener {
            // If permission is already granted, the tap logs nothing and opens no settings screen.
            if (hasOverlayPermission()) return@setOnClickListener

            showEvent(
                s1 = StringDecoder.decode(""),
                s3 = StringDecoder.decode(""),
                s4 = if (hasOverlayPermission()) StringDecoder.decode("") else ""
            )
            AppLifecycleTracker.markAdReady()
            //跳转到悬浮窗权限设置
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // There is nothing to do here, because the ON_START refresh updates the rows when
                // the user returns.
                override fun onGranted() {}

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })

        }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener {
            //进入蓝牙操作教程页
            WallpaperCourseLauncher.showNewBluetooth(context)
        }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            // Ignored until overlay permission is held. refreshWindowState also keeps this button
            // hidden until then.
            if (!hasOverlayPermission()) return@setOnClickListener

            // 0 is the only value this dialog ever passes to resultCallback.
            resultCallback.call(0)
            dismiss()
        }
    }

    private fun isBelowAndroid12(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    private fun refreshBluetoothState() {
        // The open state depends on API level alone. Below Android 12 the row shows open and the
        // guide is hidden; from 12 on it shows not open with the guide visible.
        val isOpen = isBelowAndroid12()
        updateStatusView(isOpen, findViewById<TextView>(R.id.tvBluetoothOpen))
        findViewById<TextView>(R.id.tvBluetoothGuide).visibility = if (isOpen) View.GONE else View.VISIBLE
    }

    private fun refreshWindowState() {
        val isOpen = hasOverlayPermission()
        updateStatusView(isOpen, findViewById<TextView>(R.id.tvWindowOpen))
        findViewById<AddWidgetButton>(R.id.abSetting).visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * In the open state the row gets its label, no background and white text. In the closed state
     * it gets another label on bg_white_c14 with a decoded text color.
     */
    private fun updateStatusView(isOpen: Boolean, statusView: TextView) {
        if (isOpen) {
            statusView.text = StringDecoder.decode("")
            statusView.background = null
            statusView.setTextColor(Color.WHITE)
        } else {
            statusView.text = StringDecoder.decode("")
            statusView.setBackgroundResource(R.drawable.bg_white_c14)
            statusView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }


    private fun hasOverlayPermission(): Boolean {
        // Before Android 6 there is no runtime grant for drawing overlays, so it counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    override fun onCreate() {
        super.onCreate()
        showEvent(
            s1 = "",
            s2 = StringDecoder.decode(""),
            s3 = StringDecoder.decode(""),
            s4 = if (hasOverlayPermission()) StringDecoder.decode("") else ""
        )
    }

    override fun onDismiss() {
        // The observer is removed before the parent dismiss runs, so a dismissed dialog stops
        // refreshing views on later activity starts.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }

        super.onDismiss()
        showEvent(
            s1 = StringDecoder.decode(""),
            s2 = StringDecoder.decode(""),
            s3 = StringDecoder.decode(""),
            s4 = if (hasOverlayPermission()) StringDecoder.decode("") else ""
        )
    }

    /**
     * Sends one tracking event with s1 to s5 passed positionally to createEvent. The constructor's
     * title, message and button texts are attached to every event. Callers set s4 only when
     * overlay permission is held at the moment of the call.
     */
    private fun showEvent(
        s1: String,
        s2: String = StringDecoder.decode(""),
        s3: String = "",
        s4: String = "",
        s5: String = StringDecoder.decode("")
    ) {
        EventTracker3.trackEvent(
            StringDecoder.decode(""), EventTracker3.createEvent(
                StringDecoder.decode(""), s5, s1, s2, s3, buttonText,
                title = titleText, status = s4, content = messageText
            )
        )
    }
}
