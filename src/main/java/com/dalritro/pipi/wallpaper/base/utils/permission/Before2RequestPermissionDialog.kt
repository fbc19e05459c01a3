/*
 * Shows a center popup on the shared permission layout with the given title and content, and lets
 * the user go on only by the right button, which closes the popup and then runs onContinue.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * Explains a permission before the system asks for it; continuing goes on to the request.
 */
class Before2RequestPermissionDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val onContinue: () -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_request_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        // The left button just closes the popup; no callback runs, so the caller is not told that
        // the user declined.
        findViewById<TextView>(R.id.tvLeft).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            dismiss()
            onContinue.invoke()
        }
    }
}
