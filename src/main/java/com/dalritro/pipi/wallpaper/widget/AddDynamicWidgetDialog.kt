/*
 * Shows a centred popup that invites the user to add the dynamic wallpaper widget. It records
 * analytics events when the popup appears and when either button is tapped. Closing only dismisses
 * the popup. The add button dismisses it and then asks Widget4DynamicWallpaperManager to start
 * adding the widget. Each time the popup is shown, it also calls AppManager.markFlagSaved before
 * tracking the show event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // The popup is dismissed first, so it is no longer on screen while the add request
            // runs.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, not only the first one.
        AppManager.markFlagSaved()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_add_dynamic_widget

    /**
     * Keeps a 32dp total margin: on a 1080px-wide screen at density 3, the limit is 1080 - 96 =
     * 984px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
}
