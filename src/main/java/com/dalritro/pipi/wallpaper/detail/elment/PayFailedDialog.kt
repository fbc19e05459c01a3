/*
 * Shows a centered popup for a failed payment, filling its one text line from the product's
 * display name and sending both buttons down a single exit path. That path, close, first reports a
 * tracking event built from the EventHelper's fields, then dismisses the popup, and only after
 * that hands the result to the callback, so the callback runs with the dialog already closing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.StringDecoder

/** Tells that a payment failed; the callback gets 1 when the user pays again, 0 when the dialog is closed. */
class PayFailedDialog(
    context: Context,
    var callBack: Callback3<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?,
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed

    /**
     * Caps the width at the screen width less 64 dp, leaving 32 dp on each side: on a 1080 px
     * screen at density 3 that is 1080 - 192 = 888 px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        // A missing product or name leaves the label empty instead of null.
        findViewById<TextView>(R.id.tvInfo).text = vipProductBean?.showGoodsName ?: ""
        findViewById<TextView>(R.id.tvRetry).setOnClickListener { close(1) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { close(0) }
    }

    private fun close(result: Int) {
        // The result doubles as the tracked action_type, and without an EventHelper its three
        // fields are sent as empty strings.
        EventTracker3.track(
            eventHelper?.eventName ?: "",
            EventTracker3.buildParams(
                activity_type = eventHelper?.activityType ?: "",
                vip_suspend_page = StringDecoder.decode(""),
                action_type = result,
                query_filter_range = eventHelper?.fromPage ?: "",
            )
        )
        dismiss()
        callBack.call(result)
    }
}
