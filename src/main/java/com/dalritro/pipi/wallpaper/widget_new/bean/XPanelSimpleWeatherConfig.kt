/*
 * Adds a weather area setting to the XPanel base config. By default it uses white text, a decoded
 * background string, alpha 100 and an area built from LocationBean.defaultLocation(). The
 * companion maps a widget type to its default: the 42 code passes 4 as a second argument to
 * CustomAreaWeather, and every other code gets the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder
import unnamed.EnDecode

@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation()),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(StringDecoder.decode(EnDecode.handleStr("lkH7bu6gptJi9ol39d3tjd-diovWqI-02ZXZmPbio5eNiA=="))),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {
    companion object {
        fun defaultFor(type: String) = forWidgetType(type)
        /**
         * This returns the subclass type, unlike XPanelConfig.forWidgetType, so callers can read
         * customArea without a cast. defaultFor only forwards to it.
         */
        fun forWidgetType(type: String): XPanelSimpleWeatherConfig {
            return when (type) {
                WidgetType.XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherConfig(
                    EditConfig.CustomAreaWeather(
                        LocationBean.defaultLocation(),
                        4
                    )
                )

                else -> XPanelSimpleWeatherConfig()
            }
        }
    }
}
