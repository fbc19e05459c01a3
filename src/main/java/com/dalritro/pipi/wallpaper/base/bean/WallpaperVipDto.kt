package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The VIP kinds the user holds, as the device-user info carries them. */
@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null
}

@Keep
class WallpaperVip {
    var vipType: Int = 0
    var vipDate: String? = ""
}
