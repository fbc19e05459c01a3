package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The pay-channel choice (Alipay / WeChat) under a VIP page's products. */
class PayTypeViewHelper(val root: View) {

    /** The page the choice sits on: a nature-mode page or the detail screen's VIP dialog */
    enum class Style { NATURE, OPEN_VIP_DIALOG }

    var currentType: PayType = PayType.ALI

    private var style: Style? = null

    private val aliView: View? = root.findViewById(R.id.imgPayAli)
    private val wxView: View? = root.findViewById(R.id.imgPayWx)

    fun setStyle(style: Style) {
        this.style = style
    }

    fun execute() {
        aliView?.setOnClickListener { select(PayType.ALI) }
        wxView?.setOnClickListener { select(PayType.WX) }
        select(currentType)
    }

    /** Shows only the channels [product] can be paid with, and keeps the choice on one of them. */
    fun setProduct(product: VipProductBean) {
        val codes = product.payChannel?.map { it.channelCode }?.takeIf { it.isNotEmpty() }
        aliView?.visibility = if (codes == null || PayType.ALI.code in codes) View.VISIBLE else View.GONE
        wxView?.visibility = if (codes == null || PayType.WX.code in codes) View.VISIBLE else View.GONE
        if (codes != null && currentType.code !in codes) {
            select(if (PayType.ALI.code in codes) PayType.ALI else PayType.WX)
        }
    }

    private fun select(type: PayType) {
        currentType = type
        aliView?.isSelected = type == PayType.ALI
        wxView?.isSelected = type == PayType.WX
    }
}
