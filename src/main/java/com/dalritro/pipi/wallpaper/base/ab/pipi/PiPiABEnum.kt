package com.dalritro.pipi.wallpaper.base.ab.pipi

/** Groups of A/B values posted to the server; All posts every one. */
enum class PiPiABEnum { All }
