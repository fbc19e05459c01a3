/*
 * Holds a discount's nullable name and its amount as text, both starting empty.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * 优惠实体类
 */
@Keep
class DiscountBean {
    var name: String? = ""
    var amount: String = ""
}
