/*
 * Handles a product reply: the response's product JSON is parsed into a VipProductBean and, only
 * if parsing succeeds, the helper's current product is saved as selected, the new bean is set
 * everywhere, the pay type becomes ALI, and PayManager shows the auto-renewal entry; null,
 * unparsable or failed responses do nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.VipPayHelper

class AliPayCallback(private val bg: VipPayHelper) : NetCallbacks.JsonCallback {

    override fun onSuccess(response: JSONObject?) {
        response?.apply {
            // 解析响应中的商品 JSON，生成 bean 对象
            val data = GsonUtils.fromJson(optString(StringDecoder.decode("")), VipProductBean::class.java)
            if (data != null) {
                // 打日志
                Tag.log(StringDecoder.decode(""))

                // 保存当前选中的产品对象
                bg.selectedProduct = bg.getProduct()

                // 将新解析出来的 bean 同步到 AliPayHelper
                bg.aliPayHelper?.setVipProduct(data)

                // 设置 payType 为 ZFB
                bg.setPayType(PayType.ALI)

                // 设置 bg 的 product 为这个新解析出来的 bean
                bg.setProduct(data)

                PayManager.instance.showOpenAutoRenewalEntry(bg)
            }
        }
    }

    override fun onFailure(response: JSONObject?) {}
}
