package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The preset avatars a widget with a custom avatar offers, saved in its config by [resName] (the art's resource name). */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("ic_custom_avatar_default", R.mipmap.ic_custom_avatar_default),
}
