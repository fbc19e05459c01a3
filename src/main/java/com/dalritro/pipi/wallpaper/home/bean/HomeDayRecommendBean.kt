package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The home feed's daily-pick entry as the server sends it. */
@Keep
class HomeDayRecommendBean
