package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One page of daily picks, a day each. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
