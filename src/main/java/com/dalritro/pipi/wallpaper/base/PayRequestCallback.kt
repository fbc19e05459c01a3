/*
 * Handles a payment product reply: a parsed VipProductBean is pushed to aliPayHelper and the
 * VipPayHelper, the pay type switches to ALI, and PayManager shows the payment-failed detain entry
 * with onResult passed along; every other outcome reports 500.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.VipPayHelper

class PayRequestCallback(
    private val bg: VipPayHelper,
    private val onResult: (Int) -> Unit
) : NetCallbacks.JsonCallback {

    override fun onSuccess(response: JSONObject?) {
        Tag.log(StringDecoder.decode(""))
        response?.apply {
            GsonUtils.fromJson(optString(StringDecoder.decode("")), VipProductBean::class.java)
                ?.let { product: VipProductBean ->
                    // 将解析出的商品信息同步到 AliPayHelper
                    bg.aliPayHelper?.setVipProduct(product)
                    // 同步到 VipPayHelper
                    bg.setProduct(product)

                    bg.setPayType(PayType.ALI)

                    PayManager.instance.showPayFailedDetainEntry(bg, onResult)

                    // Returning here skips the fallback below, so onResult gets 500 only when the
                    // response is null or its product field does not parse.
                    return
                }
        }
        // 如果到这里，说明没能给 bg 赋 product，则认为支付失败
        onResult(500)
    }

    override fun onFailure(response: JSONObject?) {
        // On failure a short toast is shown before 500 is reported.
        ToastUtils.showShort(StringDecoder.decode(""))
        // 失败时回调 500
        onResult(500)
    }
}
