/*
 * Holds a nullable mediaID and a list of wallpaper beans; @Keep protects it from code shrinking.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
class UserSourceMaterialBean {
    var mediaID: String? = null
    var wps = ArrayList<WallPaperBean>()
}
