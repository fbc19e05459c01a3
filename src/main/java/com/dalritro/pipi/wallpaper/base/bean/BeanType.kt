package com.dalritro.pipi.wallpaper.base.bean

/** What kind of object a bean is: none, a theme, a dynamic or a static wallpaper. */
enum class BeanType {
    NONE,
    THEME,
    WALLPAPER_DYNAMIC,
    WALLPAPER_STATIC
}
