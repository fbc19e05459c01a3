package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * A placed widget with no saved widget of its own (or a code no renderer draws): its provider's placeholder,
 * whose tap opens the picker that binds a saved widget to it.
 */
open class SimpleWidgetUpdater(appWidgetId: Int, info: WidgetInfo) : BaseWidget(appWidgetId, info, false) {

    override fun onUpdate(context: Context, manager: AppWidgetManager, req: WidgetIds, data: WidgetInfo) {
        val layout = manager.getAppWidgetInfo(appWidgetId)?.initialLayout ?: R.layout.new_widget_default_2_2
        val views = createRemoteViews(context, layout)
        views.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            PendingIntent.getActivity(
                context, appWidgetId + 1000, AppWidgetSelectAct.newIntent(context, appWidgetId, data.name),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        manager.updateAppWidget(appWidgetId, views)
    }
}
