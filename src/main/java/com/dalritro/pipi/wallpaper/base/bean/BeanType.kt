package com.dalritro.pipi.wallpaper.base.bean

/** What kind of object a bean is: none, a theme, a dynamic or a static wallpaper; [code] is its type number. */
enum class BeanType(val code: Int) {
    NONE(-1),
    THEME(2),
    WALLPAPER_DYNAMIC(1),
    WALLPAPER_STATIC(0)
}
