package com.dalritro.pipi.wallpaper.main.give.dialog

/** What opened the new-user gift dialog; [sourceName] goes into its events. */
enum class TriggerSource(val sourceName: String) {
    NewUserHome("new_user_home"), FloatView("float_view"), FirstSetUpWallpaper("first_set_up_wallpaper")
}
