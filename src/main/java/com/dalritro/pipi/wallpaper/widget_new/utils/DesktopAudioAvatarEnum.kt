package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The preset avatars of the desktop audio widget's message, saved in its config by [resName] (the art's resource name). */
enum class DesktopAudioAvatarEnum(val resName: String, val resId: Int) {
    Default("ic_desktop_audio_avatar_default", R.mipmap.ic_desktop_audio_avatar_default),
}
