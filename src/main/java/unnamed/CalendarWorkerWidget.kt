/*
 * Renders a calendar widget by inflating an ordinary view, filling it through
 * CalendarWorkerViewLogic, drawing it into a bitmap and placing that bitmap in RemoteViews for the
 * home screen. Both onUpdate and the event handler choose the 42 layout when the widget code
 * equals Calendar_Worker_42, and the 22 layout otherwise. Each render stores its inflated view in
 * widgetView. The event handler has no Context of its own and borrows that view's context, so
 * event-driven refreshes do nothing until onUpdate has rendered once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(appWidgetId: Int, info: WidgetInfo) : BaseWidget(appWidgetId, info) {

    /**
     * Last inflated view, kept only for its context; stays null until the first render.
     */
    private var widgetView: View? = null
    private val viewLogic = CalendarWorkerViewLogic()

    private fun updateCalendar22(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        viewLogic.collectTextViews(view)
        // If the stored config cannot be read as a WorkerCalendarConfig, the defaults are used
        // instead.
        val workerConfig = config.fromConfig(WorkerCalendarConfig::class.java)?: WorkerCalendarConfig.createDefault()
        viewLogic.updateTitleLayout(context, view)
        // The default text colour is passed alongside the configured one as the fallback.
        viewLogic.updateTextColor(view, config, workerConfig.textColor, WorkerCalendarConfig.createDefault().textColor)
        widgetView = view

        val views = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val helper = ShortcutWidgetHelper
        val sizes = helper.getWidgetSizeFor(context, info)
        // The view is rendered off-screen at the size given by sizes[0] and sizes[1], then shipped
        // as an image.
        val bmp = helper.drawViewToBitmap(view, sizes[0], sizes[1])
        // The clock views are coloured on the RemoteViews directly, using the same resolved colour
        // as the bitmap text.
        val resolvedColor = resolveTextColor(workerConfig.textColor)
        views.setTextColor(R.id.textClock1, resolvedColor)
        views.setTextColor(R.id.textClock2, resolvedColor)
        views.setImageViewBitmap(R.id.ivBg, bmp)
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun updateCalendar42(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        viewLogic.collectTextViews(view)
        val workerConfig = config.fromConfig(WorkerCalendarConfig::class.java)?: WorkerCalendarConfig.createDefault()
        // Unlike the 22 variant, this one fills the week view rather than the title layout and
        // sets no clock colours.
        viewLogic.updateWeekView(context, view)
        viewLogic.updateTextColor(view, config, workerConfig.textColor, WorkerCalendarConfig.createDefault().textColor)
        widgetView = view

        val views = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val helper = ShortcutWidgetHelper
        val sizes = helper.getWidgetSizeFor(context, info)
        val bmp = helper.drawViewToBitmap(view, sizes[0], sizes[1])
        views.setImageViewBitmap(R.id.ivBg, bmp)
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    // A disabled colour falls back to black
    private fun resolveTextColor(bean: ColorBean): Int {
        return if (bean.disable) Color.BLACK else bean.color
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only a change to one particular key triggers a re-render; any other change is ignored.
        if (event.changedKeys.contains(StringDecoder.decode(""))) {
            // Returns quietly if no view has been inflated yet.
            val ctx = widgetView?.context ?: return
            val mgr = AppWidgetManager.getInstance(ctx)
            // Uses the stored config rather than an info argument, because events carry none.
            if (config.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendar42(ctx, mgr, config)
            } else {
                updateCalendar22(ctx, mgr, config)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetIds: WidgetIds, info: WidgetInfo) {
        if (info.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42(context, appWidgetManager, info)
        } else {
            updateCalendar22(context, appWidgetManager, info)
        }
    }
}
