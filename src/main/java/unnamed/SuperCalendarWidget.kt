/*
 * Renders a week strip, an arrow under today's date and the days left in the year into a bitmap,
 * then sets it as the widget image. The Context arrives only through onUpdate and is kept in a
 * field. refreshWidget returns early until then, so events received before the first onUpdate are
 * dropped. Each refresh inflates a fresh layout and recomputes everything from DeviceTimeInfo.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperCalendarWidget(appWidgetId: Int, info: WidgetInfo) : BaseWidget(appWidgetId, info) {

    /**
     * Stored by onUpdate and reused by event-driven refreshes.
     */
    private var context: Context? = null

    private fun refreshWidget() {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        // Calendar state is refreshed before today and the week dates are read below.
        DeviceTimeInfo.refreshCalendar()

        val today = DeviceTimeInfo.getDayOfMonth()

        var index = 0
        for (day in DeviceTimeInfo.getWeekDates()) {
            // The position picks the column: index 0 goes to tvSunday, so the third date (index 2)
            // lands in tvTuesday; any index above 6 would also fall to tvSunday.
            val tvId = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            view.findViewById<TextView>(tvId).setText(day.toString())

            if (day.toString() == today) {
                // Place the arrow below today's column
                val todayId = view.context.resources.getIdentifier(StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), view.context.packageName)
                // Constraints are cloned from the root, edited for the arrow only, and applied
                // back; this needs the inflated root to be a ConstraintLayout.
                val cSet = ConstraintSet()
                val constraintLayout = view as ConstraintLayout
                cSet.clone(constraintLayout)
                cSet.connect(R.id.ivArrow, ConstraintSet.START, todayId, ConstraintSet.START)
                cSet.connect(R.id.ivArrow, ConstraintSet.END, todayId, ConstraintSet.END)
                cSet.connect(R.id.ivArrow, ConstraintSet.TOP, todayId, ConstraintSet.BOTTOM)
                cSet.applyTo(constraintLayout)
            }
            index++
        }

        view.findViewById<TextView>(R.id.tvLeftDay).setText(MyAppWidgetHelper.getDaysLeftInYear().toString())

        val views = createRemoteViews(ctx, R.layout.layout_super_widget_taikongren_46_1)
        val helper = ShortcutWidgetHelper
        // Sized from the stored config, not from the info passed to onUpdate.
        val sizes = helper.getWidgetSizeFor(ctx, config)
        val bmp = helper.drawViewToBitmap(view, sizes[0], sizes[1])
        views.setImageViewBitmap(R.id.ivBg, bmp)
        // Request code appWidgetId + 1000 (widget 5 gives 1005) keeps one PendingIntent per
        // widget, and FLAG_UPDATE_CURRENT refreshes its extras.
        views.setOnClickPendingIntent(R.id.rootView, PendingIntent.getActivity(ctx, appWidgetId + 1000, helper.createWidgetPickerIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Every matching key triggers its own refresh, so a duplicated key re-renders twice.
        for (key in event.changedKeys) {
            if (key == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(ctx: Context, appWidgetManager: AppWidgetManager, widgetIds: WidgetIds, info: WidgetInfo) {
        context = ctx
        refreshWidget()
    }
}
