package com.dalritro.pipi.wallpaper.charge

/** The kind of charging animation: a wallpaper's video, or a charge theme's Lottie animation. [code] is what is saved. */
enum class ChargeAnimType(val code: Int) {
    VIDEO(0),
    LOTTIE(1)
}
