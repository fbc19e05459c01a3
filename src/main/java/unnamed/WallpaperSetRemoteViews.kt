/*
 * Builds the RemoteViews for a 2x2 widget from one fixed layout. The day text shows the app
 * version after the calendar data is refreshed. Tapping imgSet fires a PendingIntent that is built
 * for the widget's spans. The widget refreshes at the base class's daily unit.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WallpaperSetRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun updateTexts() {
        DeviceTimeInfo.apply {
            refreshCalendar()
            remoteViews.setTextViewText(R.id.day, getAppVersion())
        }
    }

    override fun updateImages() {
        // 设置单击
        val applyIntent = createPendingIntent(getWidthSpan(), getHeightSpan())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, applyIntent)
    }

    override fun getRefreshInterval(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_22_1)
    }

    override fun getWidthSpan() = 2

    override fun getHeightSpan() = 2
}
