package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/** A way a product can be paid for; [channelCode] is a [com.dalritro.pipi.wallpaper.base.enum_class.PayType] code. */
@Keep
class PayChannel(var channelCode: Int = 0)
