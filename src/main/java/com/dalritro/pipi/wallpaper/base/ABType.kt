package com.dalritro.pipi.wallpaper.base

/** Server A/B switches; [key] is the switch's name on the server. */
enum class ABType(val key: String) { CHECK_IS_AGREE_PROXY("check_is_agree_proxy") }
