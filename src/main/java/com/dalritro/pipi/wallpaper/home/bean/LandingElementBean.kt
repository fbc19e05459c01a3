package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a landing wallpaper's element group: its material (picture and where it is fetched) and how many
 * copies fall. */
@Keep
class LandingElementBean : Serializable {
    var materialNo: String? = ""
    var imgUrl: String? = ""
    var count: Int = 0
}
