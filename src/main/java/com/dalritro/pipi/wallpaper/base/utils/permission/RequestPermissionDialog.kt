/*
 * Shows a center popup on the same layout as the pre-request dialog and reports the user's choice
 * through a RequestResultListener. The left button closes it and calls onCancel, and the right one
 * closes it and calls onConfirm. show builds it for an activity through DialogBuilder, passing
 * setCancelable(false), and then shows it.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

/**
 * Tells that a permission was refused and offers to open the app's system settings.
 */
class RequestPermissionDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val listener: RequestResultListener
) : BaseCenterPopupView(context) {

    /**
     * Exactly one of the two methods runs for each button press, and the dialog has already been
     * dismissed when it does.
     */
    interface RequestResultListener {
        fun onCancel()

        fun onConfirm()
    }

    companion object {
        fun show(activity: Activity, title: String, content: String, listener: RequestResultListener) {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(RequestPermissionDialog(activity, title, content, listener))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_request_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
            listener.onCancel()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
    }
}
