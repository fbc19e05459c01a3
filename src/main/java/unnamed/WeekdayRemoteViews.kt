/*
 * Fills the BaseRemoteViews hooks for a 2x4 widget refreshed on the minute unit. It shows the
 * cover image with a click intent, the year, the month and day, and a time string from
 * DeviceTimeInfo, and it marks today in a row of seven weekday labels. updateTexts first gives
 * every label the same text colour and setInt argument. The when block then restyles only the
 * label whose Calendar constant matches getDayOfWeek.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

class WeekdayRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getRefreshInterval(): Int {
        return minuteUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun updateImages() {
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The click intent uses the 2x4 span reported by getWidthSpan and getHeightSpan.
        remoteViews.setOnClickPendingIntent(R.id.imgSet,
            createPendingIntent(getWidthSpan(), getHeightSpan())
        )
    }

    override fun getWidthSpan(): Int {
        return 2
    }

    override fun getHeightSpan(): Int {
        return 4
    }

    override fun updateTexts() {
        val dailyPerformanceData = DeviceTimeInfo

        // Refreshed before any getter is read, so the texts below reflect the current calendar
        // state.
        dailyPerformanceData.refreshCalendar()
        remoteViews.setTextViewText(R.id.years, dailyPerformanceData.getYear())
        // Month and day are joined with a dot, so values 3 and 14 show as "3.14".
        remoteViews.setTextViewText(R.id.month, dailyPerformanceData.getMonth().toString()+"."+dailyPerformanceData.getDayOfMonth())
        // Hour, minute and second texts are joined with colons; for example, "09", "05" and "07"
        // give "09:05:07".
        remoteViews.setTextViewText(R.id.hms, dailyPerformanceData.getHourText() + ":" + dailyPerformanceData.getMinuteText() + ":" + dailyPerformanceData.getSecondText())

        // All seven labels are reset before the highlight, so the branches below only need to
        // touch today's label.
        remoteViews.setTextColor(R.id.monday, Color.parseColor(decodeString("")))
        // RemoteViews.setInt invokes the named int setter on the view, and this call passes a
        // parsed colour as its value.
        remoteViews.setInt(R.id.monday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.tuesday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.wednesday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.thursday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.friday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.saturday, decodeString(""), Color.parseColor(decodeString("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(decodeString("")))
        remoteViews.setInt(R.id.sunday, decodeString(""), Color.parseColor(decodeString("")))
        // Compared with the Calendar constants SUNDAY (1) through SATURDAY (7); any other value
        // matches no branch and leaves every label in its reset state.
        when (dailyPerformanceData.getDayOfWeek()) {
            Calendar.SUNDAY -> {
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(decodeString("")))
                // In the highlight, the setInt value is the drawable resource id bg_ff222222_c7
                // rather than a parsed colour.
                remoteViews.setInt(R.id.sunday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.MONDAY -> {
                remoteViews.setTextColor(R.id.monday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.monday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.TUESDAY -> {
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.tuesday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.WEDNESDAY -> {
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.wednesday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.THURSDAY -> {
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.thursday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.FRIDAY -> {
                remoteViews.setTextColor(R.id.friday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.friday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.SATURDAY -> {
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(decodeString("")))
                remoteViews.setInt(R.id.saturday, decodeString(""), R.drawable.bg_ff222222_c7)
            }
        }
    }
}
