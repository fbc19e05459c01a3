package com.dalritro.pipi.wallpaper.core

/** One video wallpaper, or a list the service switches through. */
enum class WallpaperMode { SINGLE, MULTICLASS }
