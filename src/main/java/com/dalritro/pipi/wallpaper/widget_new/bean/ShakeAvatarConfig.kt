/*
 * Settings for the shaking-avatar widget, adding an avatar on top of the background and alpha that
 * it passes straight to CreativityConfig. Its defaults use the ShakeAvatarEnum.Type1 resource with
 * itemType 1, a mipmap background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * 摇头/点点头
 */
@Keep
class ShakeAvatarConfig(
    /**	点点图	*/
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        /**
         * widgetCode is ignored, so every code gets the same all-defaults config.
         */
        fun createDefault(widgetCode: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
