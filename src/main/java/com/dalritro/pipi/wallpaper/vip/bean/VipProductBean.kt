/*
 * Carries one VIP product's display, pricing, discount and payment data. Each property is mutable
 * with a default, so a partly filled instance stays usable; as an AudioListItem it reports its
 * constructor type as itemType.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.AudioListItem

@Keep
class VipProductBean(var type: Int = 0) : AudioListItem {
    /**
     * 协议描述
     */
    var showDoc: String? = ""

    /**
     * 价格标题
     */
    var showGoodsName: String? = ""

    /**
     * 总价格
     */
    var showAmount: String? = ""

    /**
     * 商品ID
     */
    var showGoodsId: String = ""

    /**
     * 日价格
     */
    var showDayAmount: String? = ""

    /**
     * 按钮名称描述
     */
    var showDayAmountStr: String? = ""

    /**
     * 原价
     */
    var originAmountDoc: String? = ""

    /**
     * 原价格
     */
    var originAmount: String? = ""

    /**
     * 选中状态
     */
    var checkStatus: Boolean = false

    /**
     * 商品描述 同showDayAmountStr
     */
    var goodsExtDoc: String? = ""

    /**
     * 赠送时长
     */
    var freeDay: Int = 0

    /**
     * 是否四折
     */
    var isPay4Second: Boolean = false

    /**
     * Null by default rather than empty, so callers must check before iterating.
     */
    var discountList: ArrayList<VipRealBean>? = null

    /**
     * 折扣描述信息
     */
    var discountAmount: DiscountBean? = null

    /**
     * 满减描述 购买xxx元立减xxx元
     */
    var commodityProperty: String? = ""

    /**
     * 支付渠道
     */
    var payChannel: ArrayList<PayChannel>? = null

    /**
     * 1-日 2-月 3-年
     */
    var freeDayType: Int = 1

    /**
     * 商品注意事项
     */
    var commodityAttention: String? = ""

    /**
     * 是否是超级会员
     */
    var supperGood: Boolean = false

    /**
     * 签约类型
     */
    var signType: Int = 0

    /**
     * Returns type, which is 0 unless given at construction.
     */
    override val itemType: Int
        get() = type
}
