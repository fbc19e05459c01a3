/*
 * Holds the editable settings of a grid widget of quick-start entries: text colour, background,
 * alpha, icon column counts, icon corner and the entry list. The companion picks a default by
 * comparing the widget code against three WidgetType codes, and that choice only changes the
 * IconColumnNumBean arguments. Every branch otherwise shares white borderless text, alpha 100, a
 * default IconCorner and the full list from QuickStartWidgetHelper.getAllWidgetBeans().
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * 快开
 */
@Keep
data class QuickStartGridConfig(
    /**	文字颜色	*/
    var textColor: ColorBean,
    /**	背景颜色选择	*/
    var backgroundColor: BackgroundColorChoose,
    /**	透明度	*/
    var alpha: Int,
    /**	图标横列数	*/
    var iconColumnNum: IconColumnNumBean,
    /** 图标圆角	**/
    var iconCorner: EditConfig.IconCorner,
    /**app小组件列表**/
    var appList: List<QuickStartApp4DbBean>
) {
    companion object {
        /**
         * Alias that only forwards to createForWidgetCode, so both names always give the same
         * result.
         */
        fun createDefault(widgetCode: String) = createForWidgetCode(widgetCode)
        fun createForWidgetCode(widgetCode: String): QuickStartGridConfig {
            // Codes are compared as plain strings in order 22, 42, 44; any other code, including
            // an unknown one, falls through to the last branch.
            return if (widgetCode == WidgetType.Quick_Start_Grid_22.code) {
                // The Quick_Start_Grid_22 code gets IconColumnNumBean(2, 2, 4).
                QuickStartGridConfig(
                    textColor = ColorBean.createNoBorder(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(2, 2, 4),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllWidgetBeans(),
                )
            } else if (widgetCode == WidgetType.Quick_Start_Grid_42.code) {
                // The Quick_Start_Grid_42 code gets IconColumnNumBean(5, 4, 6).
                QuickStartGridConfig(
                    textColor = ColorBean.createNoBorder(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 4, 6),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllWidgetBeans(),
                )
            } else if (widgetCode == WidgetType.Quick_Start_Grid_44.code) {
                // The Quick_Start_Grid_44 code gets IconColumnNumBean(5, 5, 5).
                QuickStartGridConfig(
                    textColor = ColorBean.createNoBorder(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 5, 5),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllWidgetBeans(),
                )
            } else {
                // Fallback for unmatched codes, relying on IconColumnNumBean's own no-argument
                // defaults.
                QuickStartGridConfig(
                    textColor = ColorBean.createNoBorder(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getAllWidgetBeans(),
                )
            }
        }
    }
}
