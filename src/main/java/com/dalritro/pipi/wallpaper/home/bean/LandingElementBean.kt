package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a landing wallpaper's element group: its material (picture) and how many copies fall. */
@Keep
class LandingElementBean : Serializable {
    var materialNo: Int = 0
    var count: Int = 0
}
