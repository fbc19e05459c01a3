package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The VIP page's banner answer: the users who opened VIP. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
