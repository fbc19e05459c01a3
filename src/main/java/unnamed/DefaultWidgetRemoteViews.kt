package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * Default widget view class
 * Used to handle widget basic display and events
 */
class DefaultWidgetRemoteViews(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context, widgetBean) {

    /**
     * Create remote view object
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, getLayoutId(getWidthSpan(), getHeightSpan()))
    }

    /**
     * Get layout ID based on width and height spans
     * @param width Width span
     * @param height Height span
     * @return Corresponding layout ID
     */
    private fun getLayoutId(width: Int, height: Int): Int {
        var layoutId = R.layout.widget_default_22
        if (width == 1 && height == 2) {
            layoutId = R.layout.widget_default_21
        } else if (width == 2 && height == 2) {
            layoutId = R.layout.widget_default_22
        } else if (width == 2 && height == 4) {
            layoutId = R.layout.widget_default_42
        } else if (width == 4 && height == 4) {
            layoutId = R.layout.widget_default_4_4
        }
        return layoutId
    }

    /**
     * Update text content
     */
    override fun updateTexts() {

    }

    /**
     * Set the click event
     */
    override fun updateImages() {
        val pendingIntent: PendingIntent = createPendingIntent(getWidthSpan(), getHeightSpan())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    /**
     * Get refresh interval
     * @return Refresh interval, returns 0 by default
     */
    override fun getRefreshInterval(): Int {
        return 0
    }

    /**
     * Get width span
     * @return Width span from widget bean
     */
    override fun getWidthSpan(): Int {
        return widgetBean.rowNum
    }

    /**
     * Get height span
     * @return Height span from widget bean
     */
    override fun getHeightSpan(): Int {
        return widgetBean.colNum
    }
}
