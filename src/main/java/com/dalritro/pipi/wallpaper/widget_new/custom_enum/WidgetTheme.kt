package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two theme styles the editor's theme row offers (first and second swatch). */
enum class WidgetTheme {
    THEME1,
    THEME2
}
