/*
 * Holds one serializable entry of an assorted wallpaper list: its wallpaper type, image and video
 * URLs, and an optional ad tag.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

class AssortedWallpaperBean: Serializable {
    var wallpaperType: WallpaperEnumType? = null
    var imgUrl = ""
    var videoUrl = ""
    var ad: AdTag? = null
}
