package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

/** The VIP days the ringtone order gave. */
@Keep
class KyVipBean {
    var day = 0
}
