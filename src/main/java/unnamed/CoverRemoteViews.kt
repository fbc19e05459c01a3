/*
 * Fills the BaseRemoteViews hooks for a 2x2 widget with a daily refresh: the layout, three text
 * colours from the bean, the cover image with its click intent, and the day text from
 * DeviceTimeInfo.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CoverRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getRefreshInterval(): Int {
        return dayUnit
    }

    override fun createRemoteViews(): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_rv_code_2211)
        return remoteViews
    }

    override fun updateImages() {
        setTextColor2(R.id.day, widgetBean.textColor)
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)


        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The click intent is built from the same width and height spans this widget reports.
        remoteViews.setOnClickPendingIntent(R.id.imgSet,
            createPendingIntent(getWidthSpan(), getHeightSpan())
        )
    }

    override fun getWidthSpan(): Int {
        return 2
    }

    override fun getHeightSpan(): Int {
        return 2
    }

    override fun updateTexts() {
        val appVersion = DeviceTimeInfo

        // DeviceTimeInfo is refreshed before it is read, so the text reflects the current calendar
        // state.
        appVersion.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, appVersion.getAppVersion())

    }
}
