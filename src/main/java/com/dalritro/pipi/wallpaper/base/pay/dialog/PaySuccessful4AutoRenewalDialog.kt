/*
 * Shows a full-width centered popup after a successful payment, with a free-day line set only for
 * products that have free days. The confirm and close buttons each send their own tracking event
 * and then dismiss. onShow sends a display event carrying the product name. onDismiss calls close
 * on the callback with no condition, so every dismissal reports close once, whichever button or
 * other path caused it.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.PaySuccessCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

//支付成功弹窗
@SuppressLint("ViewConstructor")
class PaySuccessful4AutoRenewalDialog(var payArg: VipPayHelper, var callback: PaySuccessCallback) : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun onCreate() {
        super.onCreate()

        val freeDay = payArg.product.freeDay
        // With zero or negative freeDay, tvInfo keeps whatever text the layout inflated.
        if (freeDay > 0) {
            val dayInfo = StringDecoder.decode("") + freeDay + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvInfo).text = dayInfo
        }
        // Confirm and close differ only in the event they track; both end in dismiss, so close
        // follows either one through onDismiss.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()

        }
    }

    override fun onShow() {
        super.onShow()
        // A null goods name is sent as an empty string, so the event always carries a productName
        // value.
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payType = StringDecoder.decode(""),
                //产品名称
                productName = payArg.product.showGoodsName ?: ""
            )
        )

    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onDismiss() {
        super.onDismiss()
        callback.close()
    }
}
