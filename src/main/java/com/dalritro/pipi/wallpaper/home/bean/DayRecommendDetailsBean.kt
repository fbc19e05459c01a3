/*
 * List item for one day's recommendation: the constructor type becomes its AudioListItem itemType,
 * and it carries date strings, a tag line and that day's wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.AudioListItem

@Keep
class DayRecommendDetailsBean @JvmOverloads constructor(
    var type: Int = 0
) : AudioListItem {
    override val itemType: Int
        get() = type
    /**
     * Private setters let outside Kotlin code read the year, month and day strings but not assign
     * them, so they stay null unless set inside this class.
     */
    var yyyyStr: String? = null
        private set
    var mmStr: String? = null
        private set
    var ddStr: String? = null
        private set
    var dayStr: String? = null
    // 当日推荐语
    var tagDes: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null

}
