/*
 * On confirmation, records a tracking event that carries the product's display name, logs, flags
 * the product as a second payment, then hands the helper to PayManager to set up the inner
 * purchase entry.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker3
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

class PayConfirmCallback(private val bg: VipPayHelper) : PayCallback {

    override fun onConfirm() {
        // 埋点
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildTrackParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            bg.getProduct().getShowGoodsName() ?: ""
        ))

        Tag.log(StringDecoder.decode(""))

        // 标记为二次支付
        bg.getProduct().pay4Second = true

        // 准备内部购买入口
        PayManager.instance.initInnerBuyEntry(bg)
    }

}
