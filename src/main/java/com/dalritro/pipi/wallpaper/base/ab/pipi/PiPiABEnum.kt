package com.dalritro.pipi.wallpaper.base.ab.pipi

/** Groups of A/B values posted to the server under [code]; All posts every one. */
enum class PiPiABEnum(val code: String) { All("all") }
