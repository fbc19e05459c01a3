/*
 * Touch-wallpaper item whose image group supplies both URLs: the first image is the cover and the
 * second is the background.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {
    var id = ""

    var wallpaperName = ""

    var previewImage: String? = ""

    var imageGroup: ArrayList<BigImageBean>? = null

    var vipFeatures = 0

    /**
     * Gives "" when imageGroup is null or empty, or when the lookup at index 0 yields null.
     */
    val coverUrl: String
        get() = imageGroup?.run {
            if (size >= 1) {
                this[0]?.imgUrl
            } else ""
        } ?: ""

    /**
     * Same rule at index 1, so a one-image group has a cover but an empty background.
     */
    val bgUrl: String
        get() = imageGroup?.run {
            if (size >= 2) {
                this[1]?.imgUrl
            } else ""
        } ?: ""

    override fun getExecId(): String {
        return id
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }
}
