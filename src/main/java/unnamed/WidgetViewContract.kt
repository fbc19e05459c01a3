/*
 * Declares what a widget view must support: alpha, label and description text, and theme. It can
 * replace its WidgetInfo and reports its current info, default info and list of configs.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

interface WidgetViewContract {
    fun setAlpha(f: Float)

    fun setWidgetInfo(widgetInfo: WidgetInfo)

    fun setLabel(str: String)

    fun setDescription(str: String)

    fun getCurrentInfo(): WidgetInfo

    fun getDefaultInfo(): WidgetInfo

    fun getConfigList(): ArrayList<WidgetConfig>

    fun setTheme(themeEnum: WidgetTheme)
}
