/*
 * Gives the starting text color, background choice and alpha for quick-start custom widgets,
 * chosen by widget type code. createDefault and forWidgetType return the same result. The first
 * two branches match three codes each and get Color.WHITE text, while any other code gets
 * Color.BLACK. Every branch uses alpha 100, with a background from BackgroundColorChoose.forValue
 * applied to StringDecoder.decode output.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * Alias of forWidgetType with an identical result.
         */
        fun createDefault(widgetType: String) = forWidgetType(widgetType)
        // Default custom configuration for the given widget type code
        fun forWidgetType(widgetType: String): QuickStartCustomConfig {
            // A code listed in neither branch, such as an unknown string, falls to else and gets
            // black text.
            return when (widgetType) {
                WidgetType.Quick_Start_Alipay_22.code, WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_Alipay_44.code ->
                    QuickStartCustomConfig(
                        textColor = ColorBean.forColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
                WidgetType.Quick_Start_WeChat_22.code, WidgetType.Quick_Start_WeChat_42.code, WidgetType.Quick_Start_WeChat_44.code ->
                    QuickStartCustomConfig(
                        textColor = ColorBean.forColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
                else ->
                    QuickStartCustomConfig(
                        textColor = ColorBean.forColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
            }
        }

    }
}
