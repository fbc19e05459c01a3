package com.dalritro.pipi.wallpaper.base

/** What a successful set was of: picks the success dialog and the set counter (WallpaperTypeHelper.fromCode). */
enum class SetSuccessScene(private val code: Int) {
    DYNAMIC_WALLPAPER(1),
    STATIC_WALLPAPER(2),
    CHARGE_ANIM(3),
    DECORATE_WALLPAPER(4),
    DESKTOP_THEME(5),
    TEXT_LOCK(6),
    WALLPAPER_3D(7),
    GRAVITY_WALLPAPER(8),
    MAGIC_WALLPAPER(9),
    TOUCH_WALLPAPER(10),
    TRANSPARENT_WALLPAPER(11),
    MULTICLASS_WALLPAPER(12);

    fun getCode(): Int = code

    fun getInfo(): String = name
}
