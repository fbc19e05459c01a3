/*
 * Shows a centred popup that invites the user to turn on auto-renewal, displays free-day counts
 * from the VipPayHelper and hands the decision to PayCallback.onPay. onCreate fills the text first
 * and then attaches the listeners, and onShow logs a display event. The open button is debounced
 * to one second and dismisses after onPay. Closing only logs and dismisses, without calling the
 * callback.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

/**
 * 开启自动续费弹窗
 *
 * @param payArg 支付参数
 * @param callback 点击开启后的回调
 */
class OpenAutoRenewalDialog(var payArg: VipPayHelper, var callback: PayCallback) :
    BaseCenterPopupView(payArg.activity) {
    private val viewCache = mutableMapOf<Int, View>()

    fun <T : View> View.findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return id.let {
            viewCache[id] as T? ?: findViewById<T>(id)?.also { viewCache[id] = it }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }

    private fun bindData() {
        payArg.selectedProduct?.let {
            // Text is set only when selectedProduct is non-null and freeDay is positive; otherwise
            // tvVipInfo keeps its layout text. For example, freeDay 7 gives "7" followed by the
            // decoded suffix.
            if (it.freeDay > 0) {
                findCachedView<TextView>(R.id.tvVipInfo)!!.text = "${it.freeDay}" + StringDecoder.decode("")
            }
        }

        // This count comes from payArg.product, not selectedProduct, so tvInfo and tvFreeNum can
        // show a different number than tvVipInfo when the two products differ.
        val freeDay: Int = payArg.product.freeDay
        // Builds two spans, each with its own foreground colour; create() applies the result to
        // tvInfo.
        SpanUtils.with(findCachedView<TextView>(R.id.tvInfo)!!)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(freeDay.toString() + StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()

        // For example, freeDay 3 shows "+3" and freeDay 0 shows "+0".
        findCachedView<TextView>(R.id.tvFreeNum)!!.text = "+$freeDay"
    }

    private fun setListeners() {
        findCachedView<ImageView>(R.id.imgClose)!!.setOnClickListener {
            // 埋点--关闭自动续费会员弹框
            EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.createEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    )
            )
            dismiss()
        }
        findCachedView<TextView>(R.id.tvOpen)!!.setOnClickListener {
            // 埋点--点击立即开启自动续费
            EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.product.showGoodsName ?: "",
                )
            )
            // 防止重复点击
            if (!DebouncingUtils.isValid(findCachedView<TextView>(R.id.tvOpen)!!, 1000L)) {
                // isValid returns false for a second click on tvOpen within 1000 ms, so that tap
                // stops here. The tracking event above has already been sent for it.
                return@setOnClickListener
            }
            // onPay runs before dismiss, so payment starts while the popup is still attached.
            callback.onPay()
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        bindData()
        // Both steps need the inflated layout, which is ready by onCreate.
        setListeners()
    }

    override fun onShow() {
        super.onShow()
        // 埋点--自动续费会员弹框展示
        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    goodsName = payArg.product.showGoodsName ?: "",
                )
        )
    }

    override fun getMaxWidth(): Int {
        // Lets the centred popup grow to the full screen width.
        return ScreenUtils.getScreenWidth()
    }
}
