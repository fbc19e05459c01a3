/*
 * Shows a centered popup asking the user to allow area location and reports their choice through
 * the callback: 0 when the close icon is tapped, 1 when the open button is tapped.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context, private val callback: Callback3<Int>
) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { view: View ->
            callback.call(0)
            dismiss()
        }
        // The callback runs before dismiss, so the receiver sees the choice while the popup is
        // still showing.
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }
}
