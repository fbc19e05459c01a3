/*
 * Holds the air-conditioner widget's creative settings: an effect toggle, plus a background and
 * alpha that are passed up to CreativityConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        fun fromCode(code: String) = createDefault(code)
        /**
         * The code argument is ignored, so every code gets the same defaults: effect off, the
         * shake-avatar background and alpha 100.
         */
        fun createDefault(code: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }
}
