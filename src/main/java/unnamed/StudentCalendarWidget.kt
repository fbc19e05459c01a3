/*
 * Renders a student calendar home-screen widget. It draws an inflated offscreen view to a bitmap
 * and sends that bitmap through RemoteViews. onUpdate inflates the view that matches the widget's
 * size code and stores it. refreshCalendarWidget then fills that view from the saved config,
 * builds the RemoteViews and sends them to AppWidgetManager. Because the stored view is shared
 * state, a refresh started by a device-status event on the main thread does nothing until onUpdate
 * has run at least once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget(
    appWidgetId: Int,
    info: WidgetInfo
) : BaseWidget(appWidgetId, info) {

    private val viewLogic = CalendarStudentViewLogic()

    private var widgetView: View? = null

    private fun refreshCalendarWidget() {
        val view = widgetView ?: return
        val context = view.context
        val widgetInfo = config
        val config = widgetInfo.fromConfig(StudentCalendarConfig::class.java)
        // When fromConfig gives null, the default config is used, so refreshing still works
        // without saved settings.
        val config2 = config ?: StudentCalendarConfig.defaultConfig()
        // Only the 42 code picks the larger layout; every other code, including unknown ones, gets
        // the 22 layout.
        val layout = if (widgetInfo.code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42 else R.layout.layout_widget_student_calendar_22
        val views = createRemoteViews(context, layout)
        viewLogic.updateBackground(context, view, config2, widgetInfo)
        viewLogic.updateTexts(view, widgetInfo)
        viewLogic.updateTextColor(view, config2.textColor, StudentCalendarConfig.defaultConfig().textColor)
        val helper = ShortcutWidgetHelper
        // The view is drawn at the size computed for this widget, and the resulting bitmap becomes
        // the ivBg background.
        val size = helper.getWidgetSizeFor(context, widgetInfo)
        val bitmap = helper.drawViewToBitmap(view, size[0], size[1])
        // The clock colors are set on the RemoteViews themselves, in addition to whatever the
        // bitmap shows.
        val color = getTextColorValue(config2.textColor)
        views.setTextColor(R.id.textClock1, color)
        views.setTextColor(R.id.textClock2, color)
        views.setImageViewBitmap(R.id.ivBg, bitmap)
        // A tap anywhere on rootView fires an intent tied to this widget's id.
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, views)
    }

    /**
     * A disabled color bean falls back to black instead of using its stored color.
     */
    private fun getTextColorValue(bean: ColorBean) = if (bean.disable) Color.BLACK else bean.color

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        StringDecoder.decode("").run {
            // The widget refreshes only when the event's changed keys include the decoded key;
            // other device changes are ignored.
            if (event.changedKeys.contains(this)) refreshCalendarWidget()
        }
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {
        // Unknown codes fall back to the 22 view, which matches the layout fallback in
        // refreshCalendarWidget.
        val layout = when (config.code) {
            WidgetType.Calender_Student_42.code -> R.layout.view_widget_student_calendar_42
            WidgetType.Calender_Student_22.code -> R.layout.view_widget_student_calendar_22
            else -> R.layout.view_widget_student_calendar_22
        }
        // The view is inflated without a parent because it is only drawn offscreen, never attached
        // to a window.
        val view = LayoutInflater.from(context).inflate(layout, null)
        // The text views are collected before the first refresh, because that refresh writes text
        // and colors into them.
        viewLogic.collectTextViews(view)
        widgetView = view
        refreshCalendarWidget()
    }
}
