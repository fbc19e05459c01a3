/*
 * Describes how a calendar widget is styled (text colour, background and alpha) and builds the
 * starting style for a given widget code. All three companion functions end in configForCode,
 * which returns a fresh instance on each call. The fields are var, so a caller can change the
 * returned instance in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class CalendarCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * forCode and fromCode are aliases that only forward to configForCode.
         */
        fun forCode(code: String) = configForCode(code)
        fun fromCode(code: String) = configForCode(code)
        /**
         * Codes are compared by string equality, so an unknown or empty code reaches the final
         * branch with black text. Every branch sets alpha to 100.
         */
        fun configForCode(code: String): CalendarCustomConfig {
            if (code == WidgetType.Calendar_Regular_1.code) {//经典
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // colour it accepts.
                return CalendarCustomConfig(
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_non_mainstream_red_22_1),
                    100
                )
            } else if (code == WidgetType.Calendar_Regular_2.code) {//云朵
                // Differs from the classic branch only in its cloud background image.
                return CalendarCustomConfig(
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_cute_clouds_22_1),
                    100
                )
            } else {
                //其他都用默认值
                return CalendarCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
