/*
 * Reacts to a payment-failed dialog: close reports 1 to onResult, while onDetain records a
 * tracking event with the product name and restarts payment through PayManager with the same
 * helper.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker3
import unnamed.PayFailedCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

class PayDetainCallback(
    private val bg: VipPayHelper,
    private val onResult: (Int) -> Unit
) : PayFailedCallback {

    override fun close() {
        // 关闭时回调 1
        onResult(1)
    }

    override fun onDetain() {
        // 继续支付
        Tag.log(StringDecoder.decode(""))

        // 埋点
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildTrackParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            bg.product.showGoodsName ?: ""
        ))

        PayManager.instance.startPay(bg)
    }
}
