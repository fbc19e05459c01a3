package com.dalritro.pipi.wallpaper.base

/** Kinds of wallpaper the set counters are kept for. */
enum class WallpaperEnumType { AllWallpaper, VideoWallpaper, ThemeWallpaper, ChargeWallpaper, DecorateWallpaper;

    fun getTypeName(): String = name
}
