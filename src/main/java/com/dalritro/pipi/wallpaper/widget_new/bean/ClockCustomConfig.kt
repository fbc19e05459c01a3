/*
 * Builds the starting style for clock widgets: text colour, background, alpha and a 24-hour flag.
 * configForCode checks the widget code against the known clock variants in order and returns a
 * fresh instance on each call. createDefault, forCode and getDefaultConfig only forward to it.
 * Every branch sets alpha to 100, and any code outside the listed variants gets black text with
 * the shared fallback background.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

/**
 * The class is open, so it can be subclassed. configForCode never passes is24HourFormat, so every
 * factory result keeps its default of true.
 */
@Keep
open class ClockCustomConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringDecoder.decode("")),
    var alpha: Int = 100,
    var is24HourFormat: Boolean = true
) {
    companion object {
        fun createDefault(code: String) = configForCode(code)
        fun forCode(code: String) = configForCode(code)
        fun getDefaultConfig(code: String) = configForCode(code)
        /**
         * Codes are matched by string equality against WidgetType codes, so an unknown or empty
         * code reaches the final else instead of failing.
         */
        fun configForCode(code: String): ClockCustomConfig {
            // Both Kulomi sizes use white text and differ only in their size-specific background.
            if (code == WidgetType.Clock_Kulomi_22.code) {
                return ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_22_1),
                    100
                )
            } else if (code == WidgetType.Clock_Kulomi_42.code) {
                return ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_42_1),
                    100
                )
            } else if (code == WidgetType.Clock_Simple_22.code || code == WidgetType.Clock_Simple_42.code || code == WidgetType.Clock_Simple_44.code) {
                // All Simple sizes share one text colour. Color.parseColor throws
                // IllegalArgumentException if the decoded text is not a colour it accepts.
                return ClockCustomConfig(
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromResource(
                        when (code) {
                            // The inner when only sees Simple codes, so its else means
                            // Clock_Simple_22. For example, Clock_Simple_44 picks
                            // bg_widget_simple_clock_44_1.
                            WidgetType.Clock_Simple_42.code -> {
                                R.mipmap.bg_widget_simple_clock_42_1
                            }
                            WidgetType.Clock_Simple_44.code -> {
                                R.mipmap.bg_widget_simple_clock_44_1
                            }
                            else -> {
                                R.mipmap.bg_widget_simple_clock_22_1
                            }
                        }
                    ),
                    100
                )
            } else if (code == WidgetType.Clock_Vitality_22.code || code == WidgetType.Clock_Vitality_42.code) {
                return ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(
                        when (code) {
                            // Vitality follows the same pattern: Clock_Vitality_42 gets the 42
                            // background, and Clock_Vitality_22 falls to else.
                            WidgetType.Clock_Vitality_42.code -> {
                                R.mipmap.bg_widget_vitality_clock_42_1
                            }
                            else -> {
                                R.mipmap.bg_widget_vitality_clock_22_1
                            }
                        }
                    ),
                    100
                )
            } else {
                // This fallback matches the constructor's own defaults for text colour, background
                // and alpha.
                return ClockCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
