/*
 * Keeps the desktop island as two overlay windows owned by the binder: a full-screen layer that
 * lets touches through, and the island itself at its saved place. onScreenOn adds both unless some
 * are already shown, and onScreenOff removes whatever is shown. The service's onDestroy runs
 * onScreenOff through the binder made at the latest bind.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * 灵动岛服务：绑定后，亮屏时把灵动岛（背景层与可点击层）挂到悬浮窗，息屏或进入指定应用时移除
 */
class DesktopIslandServices : Service() {

    /**
     * The binder from the latest onBind; while it is null, onDestroy removes nothing.
     */
    private var binder: DesktopIslandBinder? = null

    override fun onBind(intent: Intent): IBinder {
        return DesktopIslandBinder().also { binder = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.onScreenOff()
    }

    inner class DesktopIslandBinder : Binder() {

        private val windowManager by lazy { getSystemService(Context.WINDOW_SERVICE) as WindowManager }
        /**
         * The views added so far, in order; onScreenOn reads it to tell whether the island is up,
         * and onScreenOff reads it to know what to remove.
         */
        private val floatViews = ArrayList<View>()

        fun onScreenOn() {
            // Stops a second call from stacking another pair of windows.
            if (floatViews.isNotEmpty()) return
            try {
                addFloat(DesktopIslandManager.inflateBackgroundView(applicationContext),
                    ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // 可点击层放在用户设置的位置上
                val bean = DesktopIslandManager.getIslandBean()
                // WRAP_CONTENT with no extra flags, so this layer takes touches; the saved float
                // position is cut to whole pixels, so x 120.7 becomes 120, and 0 is used when
                // there is no saved bean.
                addFloat(DesktopIslandManager.inflateIslandView(applicationContext),
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, bean?.x?.toInt() ?: 0, bean?.y?.toInt() ?: 0)
            } catch (e: Exception) {
                // 没有悬浮窗权限时无法显示
                e.printStackTrace()
                // If only the island layer failed, this also removes the background layer, so it
                // is not left on screen by itself.
                onScreenOff()
            }
        }

        fun onScreenOff() {
            floatViews.forEach { windowManager.removeViewImmediate(it) }
            floatViews.clear()
        }

        private fun addFloat(view: View, size: Int, extraFlags: Int, x: Int = 0, y: Int = 0) {
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            val params = WindowManager.LayoutParams(
                size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or extraFlags,
                PixelFormat.TRANSLUCENT
            ).apply {
                // With top-start gravity, x and y count from the top-left corner of the screen.
                gravity = Gravity.TOP or Gravity.START
                this.x = x
                this.y = y
            }
            windowManager.addView(view, params)
            floatViews.add(view)
        }
    }
}
