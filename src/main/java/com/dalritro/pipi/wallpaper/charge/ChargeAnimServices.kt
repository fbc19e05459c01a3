/*
 * Runs a bindable service that shows a full-screen charging animation in an overlay window.
 * Binding creates a ChargeBinder, and clients call its show and dismiss methods. show asks
 * ChargeManager for the configured animation type, builds that view, adds it to the window manager
 * and passes the current battery level back to ChargeManager. The binder's playState and floatView
 * are shared by show, dismiss and the view's key and click listeners, so a second show while
 * playing does nothing and dismiss returns to idle. On creation the service calls
 * MyForegroundService.start; on destruction it dismisses the stored binder's overlay.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * @描述: 充电动画服务（绑定后播放/移除悬浮动画）
 */
class ChargeAnimServices : Service() {

    override fun onBind(intent: Intent): IBinder? {
        this.binder = ChargeBinder()
        return binder
    }

    /**
     * Holds the binder from the most recent bind, replaced on each onBind call, so onDestroy can
     * remove its overlay; null until the first bind.
     */
    var binder: ChargeBinder? = null

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ChargeBinder : Binder() {

        /**
         * Resolved on first use rather than at construction, since the block reads the service's
         * application.
         */
        private val windowManagerLazy =
            lazy { application.getSystemService(StringDecoder.decode("")) as WindowManager }

        /**
         * Full-screen overlay params sized from the system display metrics, using
         * TYPE_APPLICATION_OVERLAY on API 26 and later and TYPE_SYSTEM_OVERLAY before;
         * NOT_TOUCH_MODAL with NOT_FOCUSABLE passes outside touches to windows behind, and
         * LAYOUT_IN_SCREEN places it in the whole screen area.
         */
        private val layoutParamsLazy = lazy {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams(
                    Resources.getSystem().displayMetrics.widthPixels,
                    Resources.getSystem().displayMetrics.heightPixels,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSPARENT
                )
            else WindowManager.LayoutParams(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT
            )).apply {
                // Anchors the window at the top-left so the display-sized width and height cover
                // the screen from the origin.
                gravity = Gravity.TOP or Gravity.START
            }
        }

        /**
         * Set to 1 before the view is built, so a repeated show returns early; only dismiss or a
         * failed add sets it back to 0.
         */
        private var playState = 0 // 0 idle, 1 playing

        fun getService(): ChargeAnimServices = this@ChargeAnimServices
        /**
         * The overlay root attached to the window manager, or null when idle.
         */
        private var floatView: ViewGroup? = null

        private val layoutParams: WindowManager.LayoutParams by layoutParamsLazy
        private val windowManager: WindowManager by windowManagerLazy

        fun isIdle() = playState == 0

        private fun isRunning() = playState == 1

        fun destroy() {
            dismiss()
        }

        /**
         * When nothing is shown, the null-safe steps do nothing and only the state is reset to
         * idle.
         */
        fun dismiss() {
            // 先隐藏，再从窗口移除
            floatView?.visibility = View.GONE
            floatView?.let { windowManager.removeView(it) }
            floatView = null
            playState = 0
        }

        fun show() {
            try {
                // The event is logged on every call, before the running check, so calls made while
                // already playing are tracked too.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        act = StringDecoder.decode("")
                    )
                )
                // Leaves the overlay already on screen untouched.
                if (isRunning()) {
                    return
                }
                playState = 1
                val zfChargeManager = ChargeManager
                val zfChargeType = zfChargeManager.getAnimType()
                // The when has no else branch, so as an expression it compiles only because VIDEO
                // and LOTTIE cover every ChargeAnimType.
                floatView = when (zfChargeType) {
                    ChargeAnimType.VIDEO -> {
                        zfChargeManager.createChargeView(applicationContext, ChargeAnimType.VIDEO)
                    }
                    ChargeAnimType.LOTTIE -> {
                        zfChargeManager.createChargeView(applicationContext, ChargeAnimType.LOTTIE)
                    }
                }
                // If this throws, the catch block sees a view with no parent and resets to idle.
                windowManager.addView(floatView, layoutParams)
                // 绑定按键事件到根容器，返回键关闭动画
                floatView?.apply {
                    // Focus lets the root receive key events for the back-key listener set next.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    // Only the ACTION_UP of back dismisses; the matching down event returns false
                    // and is not consumed.
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
                        ) {
                            dismiss()
                            true
                        } else {
                            false
                        }
                    }
                }
                // LOTTIE 点击即关闭
                if (zfChargeType == ChargeAnimType.LOTTIE) {
                    floatView?.setOnClickListener { dismiss() }
                }

                // If the cast yields null, the level falls back to 50; a capacity of 83 is passed
                // to setProgress as 83.
                val batteryManager = applicationContext.getSystemService(StringDecoder.decode("")) as? BatteryManager
                val level = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
                zfChargeManager.setProgress(level)
            } catch (e: Exception) {
                e.printStackTrace()
                // 悬浮窗未能添加时回到空闲
                if (floatView?.parent == null) {
                    floatView = null
                    playState = 0
                }
            }
        }
    }
}
