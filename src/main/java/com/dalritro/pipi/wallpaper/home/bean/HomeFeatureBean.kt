package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One shortcut of the home feed's header row; its type names the screen it opens. */
@Keep
class HomeFeatureBean {
    var featureType: Int = 0
}
