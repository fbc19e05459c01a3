/*
 * Shows a dialog that asks for the overlay permission before going on. The confirm button goes
 * straight to onGranted when the permission is already there, and otherwise requests it and waits
 * for the answer. Closing the dialog or a denial leaves the callback uncalled.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.content.Context
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppLifecycleTracker
import unnamed.StringDecoder

/**
 * Asks for the overlay permission the desktop island floats with; once it is granted the island is set ([callback]).
 * The widget codes and status name are those of the page's events.
 */
class DesktopIslandPermissionDialog(
    context: Context,
    val pendingWidgetCode: String,
    val currentWidgetCode: String,
    val statusText: String,
    private val callback: () -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Below API 23 the overlay permission is granted at install, so no request is made.
            if (Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()) {
                onGranted()
                return@setOnClickListener
            }
            // Called just before the request, which leaves the app for the system's overlay
            // settings page.
            AppLifecycleTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() = this@DesktopIslandPermissionDialog.onGranted()

                // A denial shows a short toast and leaves the dialog open, so the user can confirm
                // again.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * Dismisses before running the callback, whether the permission was already there or was just
     * granted.
     */
    private fun onGranted() {
        dismiss()
        callback()
    }
}
