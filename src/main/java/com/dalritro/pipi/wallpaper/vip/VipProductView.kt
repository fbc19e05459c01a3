/*
 * Inflates its own layout, asks PayManager for the product list and builds one selectable row per
 * product. Selecting a row marks it, stores its index and lets PayTypeViewHelper limit the visible
 * channels to that product's. The grant button passes the selected product to openVipCallback.
 * release() puts the default callback back.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The launch VIP page's product panel: the products (one row each, the first chosen), the pay-channel choice and the agreement box; its pay button hands the chosen product to [openVipCallback]. */
class VipProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    var scene: Scene = Scene.LAUNCH_VIP

    var openVipCallback: (VipProductBean) -> Unit = VipProductViewOpenCallBack1

    private val products = ArrayList<VipProductBean>()

    private var selectedIndex = 0

    private val payTypeHelper: PayTypeViewHelper

    private val productList: LinearLayout

    val payType: PayType
        get() = payTypeHelper.currentType

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vip_product, this, true)
        // execute() hooks up the channel taps and selects Alipay before any product is known.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).also { it.execute() }
        productList = findViewById(R.id.llProducts)
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            // Before the list arrives, or when it is empty, nothing sits at selectedIndex and the
            // tap is ignored.
            products.getOrNull(selectedIndex)?.let { openVipCallback(it) }
        }
        if (!isInEditMode) {
            // Skipped in the layout editor preview, so only real runs request products.
            PayManager.getProductList { list -> showProducts(list) }
        }
    }

    private fun showProducts(list: ArrayList<VipProductBean>) {
        // Clearing first makes a repeated list replace the old rows instead of adding to them.
        products.clear()
        products.addAll(list)
        productList.removeAllViews()
        list.forEachIndexed { index, bean ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_vip_product_option, productList, false) as TextView
            item.text = "${bean.showGoodsName ?: ""}  ${bean.showAmount ?: ""}"
            item.setOnClickListener { select(index) }
            productList.addView(item)
        }
        // With an empty list, select(0) finds nothing and returns, leaving selectedIndex and the
        // channels unchanged.
        select(0)
    }

    private fun select(index: Int) {
        val bean = products.getOrNull(index) ?: return
        selectedIndex = index
        for (i in 0 until productList.childCount) productList.getChildAt(i).isSelected = i == index
        // The chosen product decides which pay channels show, and this may move the current choice
        // to a channel the product supports.
        payTypeHelper.setProduct(bean)
    }

    fun release() {
        // Swapping back to the default drops this view's reference to the caller's callback.
        openVipCallback = VipProductViewOpenCallBack1
    }
}
