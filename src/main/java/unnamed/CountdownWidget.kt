/*
 * Shows the days left in the current year on a widget by inflating a layout, filling its text,
 * drawing it to a bitmap at the widget's size and setting that on a RemoteViews image. Tapping the
 * widget opens an activity from the widget picker intent. onUpdate stores the Context and redraws,
 * and a DeviceStatusEvent with a matching status redraws again without a widget update. Until
 * onUpdate has run, updateCountdown draws nothing.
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

/**
 * 倒数日小部件
 * @param appWidgetId 挂件id
 */
class CountdownWidget(appWidgetId: Int, info: WidgetInfo) :
    BaseWidget(appWidgetId, info) {
    private var context: Context? = null

    private fun updateCountdown() {
        val activityContext = this.context ?: return
        val wrapper =
            LayoutInflater.from(activityContext).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        // Text is a fixed prefix followed by the count from getDaysLeftInYear.
        wrapper.findViewById<TextView>(R.id.tvLeftDay).text =
            "${StringDecoder.decode("")}${MyAppWidgetHelper.getDaysLeftInYear()}"
        val remoteViews = createRemoteViews(activityContext, R.layout.layout_super_widget_mianchaodahai_46_1)
        // Index 0 is the width and index 1 the height.
        val size = ShortcutWidgetHelper.getWidgetSizeFor(activityContext, this.config)
        val bitmap = ShortcutWidgetHelper.drawViewToBitmap(wrapper, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        // The per-widget offset keeps each instance's PendingIntent separate.
        val requestCode = appWidgetId + 1000
        val intent = ShortcutWidgetHelper.createWidgetPickerIntent()
        val pendingIntent =
            PendingIntent.getActivity(activityContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        AppWidgetManager.getInstance(activityContext).updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {
        this.context = context
        updateCountdown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each status equal to the watched value triggers a redraw, so a duplicated status redraws
        // twice.
        for (status in event.statuses) {
            when (status) {
                StringDecoder.decode("") -> {
                    updateCountdown()
                }
            }
        }
    }
}
