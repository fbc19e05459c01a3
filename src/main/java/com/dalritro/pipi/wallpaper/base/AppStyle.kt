package com.dalritro.pipi.wallpaper.base

/** Whether the natural ("nature") tab set is shown. */
enum class AppStyle { NATURAL_MODE, NO_NATURAL_MODE }
