/*
 * Draws a home-screen widget that shows the number of days left in the year. A plain layout is
 * inflated, filled with that count, drawn to a bitmap sized for this widget, and set as the
 * background image of the widget's RemoteViews, with a tap opening a widget picker activity.
 * onUpdate stores the context and draws once; later redraws come from DeviceStatusEvent messages
 * on the main thread.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeftDayWidgetProvider(
    appWidgetId: Int,
    widgetInfo: WidgetInfo
) : BaseWidget(appWidgetId, widgetInfo) {

    private var currentContext: Context? = null

    private fun refreshWidget() {
        // Nothing is drawn until onUpdate has stored a context.
        val context = currentContext ?: return
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_super_widget_yangyangyang_46_1, null)
        val tvLeftDay = inflate.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString()

        val initRemoteViews = createRemoteViews(context, R.layout.layout_super_widget_yangyangyang_46_1)

        // The first two entries are passed to drawViewToBitmap as the bitmap's two dimensions.
        val size = ShortcutWidgetHelper.getWidgetSizeFor(context, config)

        // The inflated layout is rendered off-screen and shown as the widget's background image
        val bitmap = ShortcutWidgetHelper.drawViewToBitmap(inflate, size[0], size[1])

        initRemoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // The request code is offset per widget, so widget 7 uses 1007; FLAG_UPDATE_CURRENT reuses
        // and updates an existing matching intent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            ShortcutWidgetHelper.createWidgetPickerIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        initRemoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, initRemoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Every matching key triggers a full redraw, so a key listed twice redraws twice.
        for (key in event.keys) {
            if (key == StringDecoder.tr("")) {
                refreshWidget()
            }
        }
    }


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetIds: WidgetIds, config: WidgetInfo) {
        this.currentContext = context
        refreshWidget()
    }
}
