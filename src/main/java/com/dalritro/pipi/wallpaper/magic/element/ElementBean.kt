package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** One element (material) of a magic wallpaper, as the server sends it. */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = ""
    var imgUrl: String? = ""
}
