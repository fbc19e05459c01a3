/*
 * Opens the detail screen matching a widget type string. Three specific types go to their own
 * activities, and every other type goes to the generic detail screen along with the type.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

object WidgetNavigator {

    fun openWidgetDetail(context: Context, widgetId: String, widgetType: String) {
        // Branches are tested in order, so the first matching decoded string wins.
        when (widgetType) {
            StringDecoder.decode("") -> AirpodsMainAct.launch(context, widgetId)
            StringDecoder.decode("") -> SuperWidgetDetailAct.startWithCode(context, widgetId)
            StringDecoder.decode("") -> DesktopIslandMainActivity.launchNewTask(context, widgetId)
            else -> WidgetDetailAct.startWithCode(context, widgetId, widgetType)
        }
    }
}
