/*
 * Holds the settings for a smart XPanel widget: an avatar, a custom text entry, a text colour, a
 * background and alpha. Unlike the Apple Watch and weather configs, it does not extend
 * XPanelConfig. It therefore declares its own colour, background and alpha fields and cannot be
 * passed where an XPanelConfig is expected.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import androidx.core.graphics.toColorInt

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder
import unnamed.EnDecode

/**
 * The default avatar names CustomAvatarEnum.Default's resource with itemType 1, while the Apple
 * Watch config uses -1. The text entry carries two decoded strings and the number 15.
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(EnDecode.handleStr("lkH7buKav9b")),
        CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(EnDecode.handleStr("lqnp5rs_")),
        StringDecoder.decode(EnDecode.handleStr("jKfWkKXIoESI3ZWjjcvikNPqkJeb3Y7f5OTc5oqO0fGA8YiR")),
        15
    ),
    var textColor: ColorBean = ColorBean.fromColor(StringDecoder.decode(EnDecode.handleStr("29hC")).toColorInt()),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    var alpha: Int = 100
) {
    companion object {
        /**
         * Returns a new instance that uses every constructor default.
         */
        fun defaultConfig() = XPanelSmartConfig()
    }
}
