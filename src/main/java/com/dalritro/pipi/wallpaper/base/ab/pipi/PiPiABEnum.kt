package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The server's A/B switches by their code; All ("") asks for every one. */
enum class PiPiABEnum(val code: String) { All(""), CHECK_IS_AGREE_PROXY("check_is_agree_proxy") }
