/*
 * Holds the customisable look of a battery widget (chart colour, background choice, background
 * alpha) and builds the default look for a widget type code. No branch passes alpha, so every
 * default keeps 100; only the colour and background differ.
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
data class BatteryCustomConfig(
    /**
     * 图表颜色
     */
    var textColor: ColorBean,
    /**
     * 背面颜色
     */
    var backgroundColor: BackgroundColorChoose,
    /**
     * 背面透明度
     */
    var alpha : Int = 100
){
    companion object {
        /**
         * Alias of fromWidgetType, kept so callers can pass either name.
         */
        fun fromCode(widgetType: String) = fromWidgetType(widgetType)
        fun fromWidgetType(widgetType: String): BatteryCustomConfig {
            // Both expression sizes share white chart colour on a transparent background.
            return when (widgetType) {
                /**
                 * 表情包
                 */
                WidgetType.XPanel_Expression_12.code,WidgetType.XPanel_Expression_21.code -> {
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResId(android.R.color.transparent)
                    )
                }


                /**
                 * 奶茶熊
                 */
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    // The only type here given an image background rather than a transparent
                    // colour.
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    )
                }
                else -> {
                    // Every type not listed above uses the same decoded colour on a transparent
                    // background.
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResId(android.R.color.transparent)
                    )
                }
            }

        }
    }
}
