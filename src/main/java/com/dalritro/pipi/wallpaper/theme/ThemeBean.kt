package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * A theme of the catalogue: its cover and carousel pictures, the wallpapers, app icons and widgets it brings.
 * [itemType] 0 is a theme row, 1 and 2 the list's ad rows; [vipFeatures] 1 marks a VIP theme.
 */
@Keep
class ThemeBean(
    var id: Long = 0,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var author: Author? = null,
    var usedCountStr: String? = "",
    var vipFeatures: Int = 0,
    var apps: ArrayList<AppInfoBean>? = null,
    var widgets: ArrayList<WidgetBean>? = null,
    var wps: ArrayList<ThemeWallpaperBean>? = null,
    var carousels: ArrayList<PreImgBean>? = null,
    override var itemType: Int = 0
) : BaseBean(), MultiItemEntity {

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
