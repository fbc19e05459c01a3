/*
 * Renders a clock widget through the base remote-views flow. updateTexts fills the date, time and
 * weekday text views from the shared DeviceTimeInfo snapshot, and updateImages applies the bean's
 * text color, loads its cover image and attaches a click intent. The span and refresh overrides
 * supply the sizing and timing values the base class asks for.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockWidgetRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun updateTexts() {
        // Takes a fresh calendar snapshot first, since every getter below reads that shared
        // snapshot.
        DeviceTimeInfo.refreshCalendar()

        // Month and day are not zero-padded, so the fifth of March 2024 shows as "2024.3.5".
        remoteViews.setTextViewText(
            R.id.ymd, "${DeviceTimeInfo.getYear()}." +
                    "${DeviceTimeInfo.getMonth()}.${DeviceTimeInfo.getDayOfMonth()}"
        )
        remoteViews.setTextViewText(R.id.hms, "${DeviceTimeInfo.getHourText()}:" + DeviceTimeInfo.getMinuteText())
        remoteViews.setTextViewText(R.id.week, DeviceTimeInfo.getWeekdayName())
    }

    override fun updateImages() {
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)

        loadImage(widgetBean.coverUrl, R.id.imgSet)

        // The pending intent is built from this widget's own spans, here 2 by 4.
        val intent = createPendingIntent(getWidthSpan(), getHeightSpan())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_426)
    }

    override fun getWidthSpan() = 2

    override fun getHeightSpan() = 4

    override fun getRefreshInterval() = 5

}
