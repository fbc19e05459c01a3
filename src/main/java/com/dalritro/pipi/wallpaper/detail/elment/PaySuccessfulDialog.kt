/*
 * Shows a centered payment-success popup and reports its display and button clicks to
 * EventTracker3. The constructor takes the event name and activity type from the optional
 * EventHelper, while onShow and both click handlers read payMode, fromPage, bean and payScene from
 * that helper at the time they run. The finish and close buttons do the same thing in order: track
 * a click, call callBack with 0, then dismiss. The popup width is capped by getMaxWidth.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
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

class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback3<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?,
) : BaseCenterPopupView(context) {
    var eventName = StringDecoder.decode("")
    var activityType = StringDecoder.decode("")
    /**
     * Each field keeps its decoded default unless the helper supplies a non-empty value, so a null
     * helper or a null or empty helper field leaves the default in place.
     */
    init{
        val sceneL = eventHelper?.eventName?:""
        if(!TextUtils.isEmpty(sceneL)){
            eventName = eventHelper?.eventName?:""
        }
        val activityTypeL = eventHelper?.activityType?:""
        if(!TextUtils.isEmpty(activityTypeL)){
            activityType = eventHelper?.activityType?:""
        }
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side; for example, a 1080px-wide screen at density 3 gives 1080 -
        // 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
    override fun onCreate() {
        super.onCreate()
        popupView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // Unlike the close button, this click also reports pay_mode_type, which falls back to
            // 1 when the helper or its payMode is null.
            EventTracker3.track(
                eventName,
                EventTracker3.buildParams(
                    activity_type = activityType,
                    vip_suspend_page = StringDecoder.decode(""),
                    subject_id = StringDecoder.decode(""),
                    action_type = StringDecoder.decode(""),
                    pay_mode_type = eventHelper?.payMode?.code ?: 1,
                    query_filter_range = eventHelper?.fromPage ?: "",
                )
            )
            // Both buttons pass 0, so the callback value alone does not tell the caller which
            // button was pressed.
            callBack.call(0)
            dismiss()
        }
        popupView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.track(
                eventName,
                EventTracker3.buildParams(
                    activity_type = activityType,
                    vip_suspend_page = StringDecoder.decode(""),
                    subject_id = StringDecoder.decode(""),
                    action_type = StringDecoder.decode(""),
                    query_filter_range = eventHelper?.fromPage ?: "",
                )
            )
            callBack.call(0)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The display event carries the most detail: goods name, execId and payScene info each
        // fall back to an empty string when missing, and pay mode falls back to 1.
        EventTracker3.track(
            eventName,
            EventTracker3.buildParams(
                activity_type = activityType,
                vip_suspend_page = StringDecoder.decode(""),
                vip_goods_code = vipProductBean?.showGoodsName ?: "",
                action_type = StringDecoder.decode(""),
                drawing_detail_id = eventHelper?.bean?.execId ?: "",
                pay_mode_type = eventHelper?.payMode?.code ?: 1,
                vip_open_type = eventHelper?.payScene?.info ?: "",
                query_filter_range = eventHelper?.fromPage ?: "",
            )
        )
    }
}
