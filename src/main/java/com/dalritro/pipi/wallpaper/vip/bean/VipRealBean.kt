/*
 * Plain holder for a VIP discount: its id, amounts, goods id and display text.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipRealBean {
    var discountId = 0
    var actualAmount = ""
    var actualGoodsId = ""
    var discountAmount = ""
    var discountDoc = ""
}
