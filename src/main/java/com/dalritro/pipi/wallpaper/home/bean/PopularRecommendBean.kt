package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular pick: its wallpapers. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
