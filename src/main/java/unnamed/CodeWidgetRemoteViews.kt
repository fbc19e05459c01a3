/*
 * Renders a 2 by 4 home-screen widget that shows the date, hours and minutes, and weekday, and
 * refreshes once per BaseRemoteViews minute unit. createRemoteViews supplies the layout.
 * updateTexts reads the clock from DeviceTimeInfo after refreshCalendar. updateImages applies the
 * bean's text color to all three labels, loads the cover image and makes that image clickable.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getWidthSpan(): Int {
        return 2
    }

    override fun getHeightSpan(): Int {
        return 4
    }

    override fun getRefreshInterval(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun updateTexts() {
        DeviceTimeInfo.apply {
            // Called before the getters so that all three labels read the same refreshed calendar.
            refreshCalendar()
            remoteViews.setTextViewText(R.id.ymd, "" + getYear() + "/" + getMonth() + "/" + getDayOfMonth())
            remoteViews.setTextViewText(R.id.hms, "" + getHourText() + ":" + getMinuteText())
            remoteViews.setTextViewText(R.id.week, getWeekdayName())
        }
    }

    override fun updateImages() {
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The click intent is built from this widget's own spans, 2 by 4.
        val flipperIntent: PendingIntent = createPendingIntent(getWidthSpan(), getHeightSpan())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, flipperIntent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4213)
    }
}
