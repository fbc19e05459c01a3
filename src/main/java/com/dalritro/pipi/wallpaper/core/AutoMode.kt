package com.dalritro.pipi.wallpaper.core

/** When the multi-wallpaper switches: on a double tap, or every 1, 6 or 10 hours. */
enum class AutoMode { DOUBLE_CLICK, ONE_HOUR, SIX_HOUR, TEN_HOUR }
