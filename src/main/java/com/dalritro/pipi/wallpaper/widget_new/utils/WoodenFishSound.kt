package com.dalritro.pipi.wallpaper.widget_new.utils

/** A sound the wooden-fish widget plays on a tap, saved in its config by [soundName]. */
enum class WoodenFishSound(val soundName: String) {
    Crisp("Crisp"),
}
