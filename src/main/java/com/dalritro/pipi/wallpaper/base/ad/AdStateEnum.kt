package com.dalritro.pipi.wallpaper.base.ad

/** Where an ad request stands. */
enum class AdStateEnum { INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH }
