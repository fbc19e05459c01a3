/*
 * Supplies the text colour, background and alpha settings that XPanel widgets share, and maps a
 * widget type code to its starting configuration. The four alias factories in the companion all
 * delegate to forWidgetType, which matches the code against WidgetType entries and builds a new
 * instance on each call. The Apple Watch and simple weather subclasses pass their own values up
 * through this constructor. Colours given as decoded strings become ints through toColorInt, which
 * parses them with Color.parseColor, so a string that does not parse throws when the config is
 * created.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep
import androidx.core.graphics.toColorInt

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder
import unnamed.EnDecode

/**
 * Every property is a var, so a caller can adjust a returned default in place without building a
 * new object.
 */
@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(Color.WHITE),
    var alpha: Int = 100
) {
    /**
     * create, createDefault, fromCode and getDefaultConfig only forward their argument, so all of
     * them give the same result as forWidgetType for the same type.
     */
    companion object {
        fun create(type: String) = forWidgetType(type)
        fun createDefault(type: String) = forWidgetType(type)
        fun fromCode(type: String) = forWidgetType(type)
        fun getDefaultConfig(type: String) = forWidgetType(type)
        /**
         * A call never hands back a shared object, so editing one result cannot change another.
         * Any type string that matches no branch, including an empty one, falls through to the
         * else case.
         */
        fun forWidgetType(type: String): XPanelConfig {
            return when (type) {
                // The three Astronaut sizes share one configuration, and both its text colour and
                // its background come from decoded strings.
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code -> XPanelConfig(
                    ColorBean.fromColor(StringDecoder.decode(EnDecode.handleStr("29win502JX8kiYTRh9R4g-A1oJGjmWmlIrD3gOhikIr"))
                        .toColorInt()),
                    BackgroundColorChoose.fromString(StringDecoder.decode(EnDecode.handleStr("lkH7bu6gptJi9ol39d3tjeDygsiN3ZWg9NPogvLHxeLnjdfdhdng0OSN5uXi3o7N1--F6tCHnNPm7I7J3eTwg9_cjsPPn9aE67yK")))
                ).apply { alpha = 100 }

                // The Classic sizes use black text and the same encoded background string as the
                // else branch, so an unmatched type looks the same as Classic.
                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringDecoder.decode(EnDecode.handleStr("lkH7bu6gptJi9ol39d3tjeDygsiN3ZWg9NPogvLHxeLnjdfdhdng0OSN5uXi3o7Q0vmA8YiR3ebN9I7J3eTwg9_cjsPPn9aE67yK")))
                ).apply { alpha = 100 }

                // Each Dinosaur size gets its own text colour and a mipmap background for that
                // size, and keeps the constructor's alpha of 100.
                WidgetType.XPanel_Dinosaur_22.code -> XPanelConfig(
                    ColorBean.fromColor(StringDecoder.decode(EnDecode.handleStr("29ai4Ijc3dfWl4TB0dQ"))
                        .toColorInt()),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                )

                WidgetType.XPanel_Dinosaur_42.code -> XPanelConfig(
                    ColorBean.fromColor(StringDecoder.decode(EnDecode.handleStr("VEwK3b6X33"))
                        .toColorInt()),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                )

                WidgetType.XPanel_Dinosaur_44.code -> XPanelConfig(
                    ColorBean.fromColor(StringDecoder.decode(EnDecode.handleStr("VEwK3b6Y07"))
                        .toColorInt()),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                )

                // Fat Shark uses the same encoded background string that XPanelSimpleWeatherConfig
                // uses as its default.
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromString(StringDecoder.decode(EnDecode.handleStr("lkH7bu6gptJi9ol39d3tjd-diovWqI-02ZXZmPbio5eNiA==")))
                )

                // Only the 42 code of Apple Color is matched here, giving white text over a mipmap
                // background.
                WidgetType.XPanel_Apple_Color_42.code -> XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1)
                )

                else -> XPanelConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(StringDecoder.decode(EnDecode.handleStr("lkH7bu6gptJi9ol39d3tjeDygsiN3ZWg9NPogvLHxeLnjdfdhdng0OSN5uXi3o7Q0vmA8YiR3ebN9I7J3eTwg9_cjsPPn9aE67yK")))
                ).apply { alpha = 100 }
            }
        }
    }
}
