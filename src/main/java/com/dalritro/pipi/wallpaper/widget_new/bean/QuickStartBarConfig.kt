/*
 * Supplies the starting settings for a quick-start bar widget. The data class holds the list of
 * app entries, the text color, the background choice and the alpha, and its companion builds a
 * fresh instance for a given widget type code. Callers pass the code through fromCode or
 * forWidgetType. These match it against three WidgetType codes and fall back to a four-entry bar
 * for any other string. The text color goes through Color.parseColor and the background through
 * BackgroundColorChoose.forValue, and both are fed by StringDecoder.decode. All fields are var, so
 * a caller can adjust a returned default in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.StringDecoder

@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * Alias of forWidgetType; both return the same result for a given code.
         */
        fun fromCode(widgetType: String) = forWidgetType(widgetType)

        // Default bar configuration for the given widget type code
        fun forWidgetType(widgetType: String): QuickStartBarConfig {
            // Matching is exact string equality against each WidgetType code, and any other
            // string, including an empty one, takes the else branch. Each call constructs a new
            // config and a new item list, and every branch uses alpha 100.
            return when (widgetType) {
                // Single-item bar holding AppEnum.WEI_XIN. Color.parseColor throws
                // IllegalArgumentException if the decoded text is not a color string it
                // recognizes, and every branch in this when has the same exposure.
                WidgetType.Quick_Start_Bar_12.code ->
                    QuickStartBarConfig(
                        barItems = listOf(QuickStartApp4DbBean(
                            appPackage = AppEnum.WEI_XIN.appPackage,
                            appName = AppEnum.WEI_XIN.appName
                        )),
                        textColor = ColorBean.forColor(Color.parseColor(StringDecoder.decode(
                            ""))),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
                // Same shape as the previous branch, with AppEnum.KUAI_SHOU as the only item.
                WidgetType.Quick_Start_Bar_21.code ->
                    QuickStartBarConfig(
                        barItems = listOf(QuickStartApp4DbBean(
                            appPackage = AppEnum.KUAI_SHOU.appPackage,
                            appName = AppEnum.KUAI_SHOU.appName
                        )),
                        textColor = ColorBean.forColor(Color.parseColor(StringDecoder.decode(
                            ""))),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
                // Three items in the order WEI_XIN, WANG_YI_YUN_YIN_YUE, WEI_BO. The fallback
                // below repeats these and appends KUAI_SHOU as a fourth, so an unknown code yields
                // four entries.
                WidgetType.Quick_Start_Bar_22.code ->
                    QuickStartBarConfig(
                        barItems = listOf(
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WEI_XIN.appPackage,
                                appName = AppEnum.WEI_XIN.appName
                            ),
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                appName = AppEnum.WANG_YI_YUN_YIN_YUE.appName
                            ),
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WEI_BO.appPackage,
                                appName = AppEnum.WEI_BO.appName
                            ),
                        ),
                        textColor = ColorBean.forColor(Color.parseColor(StringDecoder.decode(
                            ""))),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
                else ->
                    QuickStartBarConfig(
                        barItems = listOf(
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WEI_XIN.appPackage,
                                appName = AppEnum.WEI_XIN.appName
                            ),
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                appName = AppEnum.WANG_YI_YUN_YIN_YUE.appName
                            ),
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.WEI_BO.appPackage,
                                appName = AppEnum.WEI_BO.appName
                            ),
                            QuickStartApp4DbBean(
                                appPackage = AppEnum.KUAI_SHOU.appPackage,
                                appName = AppEnum.KUAI_SHOU.appName
                            ),
                        ),
                        textColor = ColorBean.forColor(Color.parseColor(StringDecoder.decode(
                            ""))),
                        backgroundColor = BackgroundColorChoose.forValue(StringDecoder.decode("")),
                        alpha = 100
                    )
            }
        }

    }
}
