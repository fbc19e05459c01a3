/*
 * Keeps the latest TimeWidgetsInfo and redraws every placed AppWeekWidget instance whenever new
 * info arrives. updateInfo stores the info before redrawing, and hasUpdateFlag reads the boolean
 * extra named by EXTRA_UPDATE_FLAG from an intent, defaulting to false.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object AppWeekWidgetUpdater {

    @JvmField
    val EXTRA_UPDATE_FLAG: String = StringDecoder.decode("")

    var cachedInfo: TimeWidgetsInfo? = null
        private set

    private fun updateAllWidgets() {
        val app = MainApplication.getApplication()
        val appWidgetManager = AppWidgetManager.getInstance(app)
        val grids = appWidgetManager.getAppWidgetIds(
            ComponentName(app, AppWeekWidget::class.java)
        )
        // Returns early when no AppWeekWidget instance is placed, so no WidgetBean is built.
        if (grids == null || grids.isEmpty()) {
            return
        }
        for (widgetId in grids!!) {
            TagHolder.updateWidget(
                app, widgetId, WidgetBean(widgetId).apply {
                    code = StringDecoder.decode("")
                }
            )
        }
    }

    fun updateInfo(info: TimeWidgetsInfo) {
        // Assigned first so cachedInfo already holds the new info while the widgets are redrawn.
        cachedInfo = info
        updateAllWidgets()
    }

    fun hasUpdateFlag(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_UPDATE_FLAG, false)
    }

}
