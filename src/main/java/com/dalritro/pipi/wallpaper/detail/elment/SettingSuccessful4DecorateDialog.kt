/*
 * Shows a centred confirmation popup after a set action succeeds, sized to the screen width minus
 * a 64dp margin. Creating it styles the text of tv2 and wires the close and confirm buttons. Each
 * show logs an exposure event and lowers the shared set count in WallPaperModuleHelper. Both
 * buttons end in dismiss, which reports code 200 to the caller's callback while closeState is 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.ExecInfo
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(var activity: Activity, var sceneType: SetSuccessScene, var bean: ExecInfo? = null, var callback: (Int) -> Unit = {}) :
    BaseCenterPopupView(activity) {

    // Gates the dismiss callback: only the value 0 lets dismiss invoke callback with 200.
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun getMaxWidth(): Int {
        // Caps the width at screen width minus 64dp, e.g. a 1080px screen at density 3 gives 1080
        // - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        // Matches getMaxWidth so the popup always takes the full allowed width rather than
        // wrapping its content.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun dismiss() {
        super.dismiss()
        // The callback fires after super.dismiss, so the caller hears of it once the popup has
        // started closing.
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Posting defers the span building until the view is attached to its queue, so SpanUtils
        // writes into the inflated TextView.
        findViewById<TextView>(R.id.tv2).post {
            SpanUtils.with(findViewById(R.id.tv2))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }

        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode(""), element = StringDecoder.decode("")))
            // Closing through dismiss rather than hiding the view keeps the callback path the same
            // for both buttons.
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode(""), element = StringDecoder.decode("")))
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()

        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode("")))

        // Runs on every show, so showing the same dialog twice lowers the count twice.
        WallPaperModuleHelper.decrementSetCount()
    }
}
