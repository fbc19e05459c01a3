/*
 * A bottom popup that fetches the product list, shows and keeps its first entry, and on the grant
 * tap starts a payment for it through a VipPayHelper. A pay result closes the popup with
 * RESULT_PAID or RESULT_FAILED. Any other dismissal leaves RESULT_CLOSED. onDismiss hands the
 * stored result to the callback, so a result must be stored before dismiss() is called.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.IntPairCallback
import unnamed.VipPayHelper

/**
 * The pay popup over a VIP-only item: offers the first VIP product of the backend's list and buys it through
 * [PayManager]. When it closes the callback gets [RESULT_PAID], [RESULT_FAILED] or [RESULT_CLOSED].
 */
class NewOpenVipDialog(
    private val activity: Activity,
    private val eventHelper: EventHelper?,
    private val callback: (Int) -> Unit
) : BaseBottomPopupView(activity) {

    companion object {
        const val RESULT_PAID = 1
        const val RESULT_FAILED = 2
        const val RESULT_CLOSED = 3
    }

    class Builder(private val activity: Activity) {
        private var eventHelper: EventHelper? = null
        private var callback: (Int) -> Unit = {}

        fun setEventHelper(helper: EventHelper?) = apply { eventHelper = helper }

        fun setCallback(callback: (Int) -> Unit) = apply { this.callback = callback }

        /**
         * Maps the result codes onto the listener: paid becomes success, failed becomes an open
         * error, and closed or any other code becomes a cancel.
         */
        fun setListener(listener: unnamed.OpenVipListener) = setCallback {
            when (it) {
                RESULT_PAID -> listener.onSuccess()
                RESULT_FAILED -> listener.onOpenError()
                else -> listener.onOpenCancel()
            }
        }

        fun build() = NewOpenVipDialog(activity, eventHelper, callback)
    }

    private var product: VipProductBean? = null
    /**
     * Starts as CLOSED, so a plain close or outside dismissal reports a cancel. close() overwrites
     * it just before dismissing.
     */
    private var result = RESULT_CLOSED

    override fun getImplLayoutId(): Int = R.layout.dialog_new_open_vip

    override fun initPopup() {
        // An empty list leaves product null, and the grant button then does nothing.
        PayManager.getProductList { list -> list.firstOrNull()?.let { selectProduct(it) } }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener { product?.let { pay(it) } }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
    }

    fun selectProduct(bean: VipProductBean) {
        product = bean
        findViewById<TextView>(R.id.tvPrice).text = "${bean.showGoodsName} ${bean.showAmount}"
    }

    private fun pay(bean: VipProductBean) {
        // Alipay when the pay-app check passes, otherwise WeChat. The user gets no channel choice
        // in this popup.
        val payType = if (PayManager.isPayAppInstalled()) PayType.ALI else PayType.WX
        // The scene and channel are stored on the event helper before the payment starts. A null
        // helper skips this.
        eventHelper?.payScene = PayScene.PAY_DIALOG
        eventHelper?.payMode = payType
        PayManager.startPay(VipPayHelper(activity, bean).also {
            it.payType = payType
            it.eventHelper = eventHelper
            it.resultCallback = object : IntPairCallback<Int, Int> {
                override fun onSuccess(data: Int) = close(RESULT_PAID)

                override fun onFailure(error: Int) = close(RESULT_FAILED)
            }
        })
    }

    /**
     * The order matters: onDismiss reads result to answer the callback, so it is set before
     * dismissing.
     */
    private fun close(result: Int) {
        this.result = result
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        callback(result)
    }
}
