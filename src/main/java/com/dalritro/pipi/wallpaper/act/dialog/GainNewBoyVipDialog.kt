/*
 * A centred popup that tells the user about the new-user VIP reward. When it is created, it logs
 * an event, fills the title from VipManager's bean or uses a fallback text, and tells VipManager
 * that the popup has been shown. The confirm button and the close button each log their own event
 * and then dismiss the popup. Every dismissal then calls the optional callback's close.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.VipManager

class GainNewBoyVipDialog(
    context: Context,
    var callBack: Callback? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    /**
     * Limits the popup to 296 dp, converted to pixels for the screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

        val bean = VipManager.getVipBean()
        // The bean or its text may be null or empty. TextUtils.isEmpty treats both cases as empty,
        // so the fallback text is used.
        var titleTx = bean?.freeVipCompleteDoc
        if(TextUtils.isEmpty(titleTx)){
            titleTx = StringDecoder.decode("")
        }
        val vipNameTx = findViewById<TextView>(R.id.tvVipName)
        vipNameTx.text = titleTx

        // The popup is recorded as shown as soon as it is created, before the user acts on it.
        VipManager.setPopupShown()

        val sureTx = findViewById<TextView>(R.id.tvSure)
        sureTx.setOnClickListener { v -> onSureClick(this, v) }

        val closeImg = findViewById<ImageView>(R.id.imgClose)
        closeImg.setOnClickListener { v -> onCloseClick(this, v) }
    }

    /**
     * Runs on every dismissal, so the callback fires after either button and after any other way
     * the popup is dismissed.
     */
    override fun onDismiss() {
        super.onDismiss()
        callBack?.close()
    }

    /**
     * Takes the dialog as a parameter and does not use the clicked view.
     */
    private fun onSureClick(activity: GainNewBoyVipDialog, v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        activity.dismiss()
    }

    private fun onCloseClick(activity: GainNewBoyVipDialog, v: View) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        activity.dismiss()
    }

    interface Callback {
        fun close()
    }

}
