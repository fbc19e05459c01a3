package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep

/** Where the user placed the island preview (position, size and scale), kept as JSON. */
@Keep
data class DesktopIsLandBean(
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
    val scale: Float
)
