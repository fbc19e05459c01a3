/*
 * Groups wallpapers under a named tag and gives list code the itemType fixed at construction.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.AudioListItem

@Keep
class TagGroupBean(override val itemType:Int = 0) : AudioListItem {
    var id = 0
    var name: String? = ""
    var list:ArrayList<WallPaperBean>?  = null

}
