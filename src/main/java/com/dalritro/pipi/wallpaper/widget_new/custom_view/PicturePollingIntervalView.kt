/*
 * Shows the current picture polling interval as a tappable row and lets the user pick a new one in
 * a modal dialog. setInterval binds an EditConfig.PicturePollingInterval and shows the matching
 * enum name. A tap opens PicturePollingIntervalDialog, whose callback writes the chosen time back
 * into that same object, updates the label and notifies listener. The choice is stored only if
 * setInterval ran first, since interval starts as null.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper

class PicturePollingIntervalView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    interface OnIntervalChangedListener {
        fun onIntervalChanged()
    }

    /**
     * Called after every selection from the dialog, even when interval is still null and nothing
     * was stored.
     */
    var listener: OnIntervalChangedListener? = null

    private var interval: EditConfig.PicturePollingInterval? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        val listener = View.OnClickListener {
            showIntervalDialog(context, this, it)
        }
        setOnClickListener(listener)
    }

    private fun showIntervalDialog(context: Context, view: PicturePollingIntervalView, it: View) {
        // The dialog builder needs an Activity, so with any other context a tap does nothing.
        val activity = context as? Activity ?: return
        DialogHelper.DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .hasStatusBarShadow(false)
            .dismissOnTouchOutside(false)
            .asCustom(PicturePollingIntervalDialog(context) { pie ->
                // Store the chosen interval, show its name and notify the listener
                view.interval?.interval = pie.time
                view.findViewById<TextView>(R.id.tvInterval)?.text = pie.enumName
                view.listener?.onIntervalChanged()
            })
            .show()
    }


    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // Reverse lookup by time value; if no enum entry matches, the label is set to an empty
        // string.
        val pie = PicturePollingIntervalDialog.PollingIntervalEnum.values().find {
            it.time == interval.interval
        }
        findViewById<TextView>(R.id.tvInterval)?.text = pie?.enumName ?: ""
    }
}
