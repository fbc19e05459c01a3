package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import unnamed.WallpaperInfo

@Keep
class WallpapersInfoImp : WallpaperInfo {
    override var imgUrl: String = ""
}
