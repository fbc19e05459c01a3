package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** The backend's ad switch: 1 shows ads, 0 turns them off. */
@Keep
class AdBean {
    var adOpenState: Int = 1
}
