/*
 * Scans the products in list order for the first auto-renew product with more than zero free days
 * and a non-empty show amount. For that product it sets both PayManager tags from its amount and
 * stops. If no product matches, both tags are left unchanged.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

object SupportAuthorButtonCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(products: ArrayList<VipProductBean>) {
        for (product in products) {
            if (PayManager.isAutoRenewProduct(product) && product.freeDay > 0 && !TextUtils.isEmpty(
                    product.showAmount
                )
            ) {
                PayManager.payTag = product.showAmount + StringDecoder.decode("")
                PayManager.secondaryTag = product.showAmount + StringDecoder.decode("")
                return
            }
        }
    }
}
