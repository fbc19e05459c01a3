package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channels; [code] is the channel code the pay gateway and the product's channel list use. */
enum class PayType(val code: Int, val des: String) { NONE(0, "none"), ALI(1, "alipay"), WX(2, "wechat") }
