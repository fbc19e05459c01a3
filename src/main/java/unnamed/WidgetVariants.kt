/*
 * Defines the picture-only remote views for older widget styles. PictureWidgetRemoteViews fills in
 * the hooks of BaseRemoteViews with one shared layout. That layout holds a single image view, into
 * which the widget's picture is loaded. A tap on that image starts a pending intent built from the
 * two span values. No text is set, and 0 is given as the refresh interval. Each of the 26
 * subclasses below adds no member, takes the same two constructor arguments, and passes them
 * straight to the base. Their behaviour is therefore identical; only the class differs.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * The older widget styles that [WidgetViewFactory] picks by code and that hold no drawing of their own here: each
 * shows its widget's picture (the cover, else the preview) at the widget's size; a tap opens the widget's page.
 */
abstract class PictureWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    /**
     * Every subclass inflates this same layout from the app's own package.
     */
    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_widget_picture)

    override fun updateImages() {
        // The picture and the click target are the same view, R.id.imgSet.
        loadImage(widgetBean.getImageUrl(), R.id.imgSet)
        // The pending intent gets the values of getWidthSpan and getHeightSpan, so it carries the
        // spans the widget reports.
        remoteViews.setOnClickPendingIntent(R.id.imgSet, createPendingIntent(getWidthSpan(), getHeightSpan()))
    }

    /**
     * Left empty: these styles set no text.
     */
    override fun updateTexts() {
    }

    /**
     * The same value for every subclass, as none overrides it.
     */
    override fun getRefreshInterval(): Int = 0

    override fun getWidthSpan(): Int = widgetBean.rowNum

    override fun getHeightSpan(): Int = widgetBean.colNum
}

/**
 * This class and each one to the end of the file only extend the base, so a change to
 * PictureWidgetRemoteViews changes all 26 at once.
 */
class WidgetVariantU(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantAD(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantS(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantV(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantC(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantX(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantD(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantAA(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantAE(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantE(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantF(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantH(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantZ(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantAB(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantW(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantO(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantP(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantR(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantA(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantB(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantI(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantJ(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantK(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantL(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantM(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
class WidgetVariantN(context: Context, widgetBean: WidgetBean) : PictureWidgetRemoteViews(context, widgetBean)
