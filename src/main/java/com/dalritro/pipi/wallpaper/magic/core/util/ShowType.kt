package com.dalritro.pipi.wallpaper.magic.core.util

/** Which landing wallpaper a renderer shows: the one being previewed, or the one set as the live wallpaper. */
enum class ShowType { preview, setUp }
