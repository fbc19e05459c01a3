/*
 * Maps a WidgetBean to the BaseRemoteViews subclass that renders it. createDynamicView ignores the
 * bean's code and always builds a DynamicWallpaperRemoteViews. createView logs the bean's code and
 * appWidgetId, then compares the code with a series of decoded keys and builds the view for the
 * first key that matches, passing the same context and bean. Two branches overwrite the bean's
 * name before building, so the caller and the new view both see the change. A code that matches no
 * key falls back to DefaultWidgetRemoteViews.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * 小部件视图工厂类
 * 用于创建不同类型的远程小部件视图
 */
object WidgetViewFactory {


    /**
     * 创建动态壁纸视图
     * @param context Android上下文
     * @param widgetBean 小部件数据
     * @return 创建的动态壁纸RemoteViews
     */
    fun createDynamicView(context: Context, widgetBean: WidgetBean): BaseRemoteViews {
        // The bean is passed through unchanged; its code and spans are not checked here.
        return DynamicWallpaperRemoteViews(context, widgetBean)
    }

    /**
     * 根据小部件Bean创建相应的RemoteViews
     * @param context Android上下文
     * @param widgetBean 小部件数据
     * @return 创建的RemoteViews
     */
    fun createView(context: Context, widgetBean: WidgetBean): BaseRemoteViews {
        // The log is written before dispatch, so the entry appears even when the code falls
        // through to the default view.
        Tag.logDefault(StringDecoder.decode("") + widgetBean.code + StringDecoder.decode("") + widgetBean.appWidgetId + " ")
        // Kotlin's when tests the branches top to bottom, decoding each key at that moment, and
        // stops at the first key equal to code. Later keys are not decoded, and a key equal to an
        // earlier one can never be reached.
        return when (widgetBean.code) {
            StringDecoder.decode("") -> {
                WidgetVariantU(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                IconRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                ClockWidgetRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                // The name is written into the shared bean before QuickEntryRemoteViews is
                // constructed, so the view and any later reader of that bean see the replaced
                // value.
                widgetBean.name = StringDecoder.decode("")
                QuickEntryRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantAD(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                // Like the quick-entry branch, this one replaces the bean's name first, and
                // WeekRemoteViews then receives the changed bean.
                widgetBean.name = StringDecoder.decode("")
                WeekRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantS(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantV(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantC(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantX(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantD(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantAA(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantAE(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantE(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantF(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WallpaperSetRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantH(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                CodeWidgetRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                CoverRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantZ(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantAB(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantW(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantO(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantP(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WeekdayRemoteViews(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantR(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantA(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantB(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantI(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantJ(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantK(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantL(context, widgetBean)
            }
            StringDecoder.decode("") -> {
                WidgetVariantM(context, widgetBean)
            }
            // This is the last keyed branch, and an unmatched code reaches the default view. That
            // view picks its layout from rowNum and colNum: 1 and 2 give widget_default_21, while
            // an unlisted pair such as 3 and 3 keeps widget_default_22.
            StringDecoder.decode("") -> {
                WidgetVariantN(context, widgetBean)
            }
            else -> {
                // 默认返回基础小部件视图
                DefaultWidgetRemoteViews(context, widgetBean)
            }
        }
    }
}
