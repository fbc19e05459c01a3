/*
 * Describes one topic tag with its background image, concern count as text, description, name and
 * an optional wallpaper list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var bgImgUrl: String = ""
    var concernCount: String = ""
    var id: Int = 0
    var tagDes: String = ""
    var tagName: String = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null

    /**
     * 是否已关注
     */
     var alreadyConcern:Boolean = false

}
