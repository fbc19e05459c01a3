package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The preset dial faces of the watch-style panel widget, saved in its config by [resName] (the art's resource name). */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("img_widget_xpanel_applewatch_dial_default", R.mipmap.img_widget_xpanel_applewatch_dial_default),
}
