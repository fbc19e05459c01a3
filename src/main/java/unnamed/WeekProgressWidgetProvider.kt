/*
 * Renders a week widget. The inflated layout is filled with the week's dates, today's label gets a
 * second colour and the arrow is moved beneath it, and the month's elapsed percentage is shown as
 * text and progress. The layout is drawn into a bitmap inside RemoteViews, given a click intent
 * and pushed via AppWidgetManager. onUpdate stores the context that later status events reuse.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norvomex.qtbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 本周进度小组件
 */
class WeekProgressWidgetProvider(
    appWidgetId: Int, widgetInfo: WidgetInfo
) : BaseWidget(appWidgetId, widgetInfo) {

    /**
     * This is null until onUpdate runs. Status events arriving before then make refreshWidget
     * return without drawing.
     */
    private var context: Context? = null

    private fun refreshWidget() {
        val context: Context = this.context ?: return
        val rootView: View = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_caihui_46_1,
            null
        )
        DeviceTimeInfo.refreshCalendar()
        val day: String = DeviceTimeInfo.getDayOfMonth()
        val maxDay: Int = DeviceTimeInfo.getMaxDayOfMonth()
        // This is the truncated share of the month passed: day "15" of 30 gives 50, and the last
        // day gives 100. day must parse as a number, or toFloat throws.
        val percent = (day.toFloat() / maxDay * 100).toInt()
        val weekDates = DeviceTimeInfo.getWeekDates()
        var dayIndex = 0
        weekDates.forEach {
            // dayIndex is read before it increments, so the first date goes to Sunday, the second
            // to Monday and the seventh to Saturday. Any eighth or later date would fall to Sunday
            // again.
            val tvDay: TextView = when (dayIndex++) {
                1 -> {
                    rootView.findViewById(R.id.tvMonday)
                }

                2 -> {
                    rootView.findViewById(R.id.tvTuesday)
                }

                3 -> {
                    rootView.findViewById(R.id.tvWednesday)
                }

                4 -> {
                    rootView.findViewById(R.id.tvThursday)
                }

                5 -> {
                    rootView.findViewById(R.id.tvFirday)
                }

                6 -> {
                    rootView.findViewById(R.id.tvSaturday)
                }

                else -> {
                    rootView.findViewById(R.id.tvSunday)
                }
            }
            tvDay.text = it.toString()
            tvDay.setTextColor(Color.parseColor(StringDecoder.decode("")))
            // 判断是否当天，通过日期转换字符串进行比较
            if (it.toString() == day) {
                // 箭头对齐到当天对应的控件
                val id = rootView.context.resources.getIdentifier(
                    StringDecoder.decode("") + dayIndex,
                    StringDecoder.decode(""),
                    rootView.context.packageName
                )
                // The matching is string equality, so the date's toString and day must share
                // formatting. dayIndex is already incremented by here, so the second date, shown
                // in tvMonday, builds its id name with suffix 2.
                val set = ConstraintSet()
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                set.clone(rootView as ConstraintLayout)
                // Binding both horizontal edges to the target's edges centres the arrow on it, and
                // its top sits below the target.
                set.connect(R.id.ivArrow, ConstraintSet.START, id, ConstraintSet.START)
                set.connect(R.id.ivArrow, ConstraintSet.END, id, ConstraintSet.END)
                set.connect(R.id.ivArrow, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
                set.applyTo(rootView)
                // This overrides the colour set earlier, so only the matching label differs.
                tvDay.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        val pbProgress: ProgressBar = rootView.findViewById(R.id.tvProgress)
        val tvProgress: TextView = rootView.findViewById(R.id.tvProgressText)
        tvProgress.text = StringDecoder.decode("") + percent + "%"
        pbProgress.progress = percent
        val views =
            createRemoteViews(context, R.layout.layout_super_widget_caihui_46_1)
        val helper = ShortcutWidgetHelper
        // The inflated view has no parent window. It is rendered offscreen at the first two values
        // of widgetSizePx and shown in ivBg.
        val widgetSizePx =
            helper.getWidgetSizeFor(context, this.config)
        val bitmap = helper.drawViewToBitmap(
            rootView,
            widgetSizePx[0],
            widgetSizePx[1]
        ) // 将自定义View转换为Bitmap
        views.setImageViewBitmap(R.id.ivBg, bitmap)
        // Request code appWidgetId + 1000 keeps each widget's PendingIntent separate, so
        // FLAG_UPDATE_CURRENT replaces only this widget's intent.
        val clickIntent = helper.createWidgetPickerIntent()
        // 创建 PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        val appWidgetManager: AppWidgetManager =
            AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * EventBus delivers this on the main thread. Each matching entry triggers its own redraw, so
     * duplicate matches redraw repeatedly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        event.statuses().forEach { status ->
            if (status == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo,
    ) {
        // The context must be stored before refreshing, because refreshWidget reads only the
        // field.
        this.context = context
        refreshWidget()
    }
}
