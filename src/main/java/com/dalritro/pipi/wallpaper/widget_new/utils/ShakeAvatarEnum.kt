package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The shaking-avatar widget's built-in avatars, by resource name. */
enum class ShakeAvatarEnum(val resName: String, val resId: Int, val previewResId: Int) {
    Type1("bg_widget_crativity_shake_avatar_1", R.mipmap.bg_widget_crativity_shake_avatar_1, R.mipmap.bg_widget_crativity_shake_avatar_1)
}
