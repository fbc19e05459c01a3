/*
 * Draws a vertical photo album widget by inflating a regular layout off screen, having the view
 * logic fill in its title, border, photos, colors and alpha, then drawing that view into a bitmap
 * shown inside a RemoteViews layout. The settings come from the widget info, or a default built
 * from the widget code.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

class PictureVerticalAlbumWidget(appWidgetId: Int, defaultWidgetInfo: WidgetInfo) :
    BaseWidget(appWidgetId, defaultWidgetInfo, false) {
    /**
     * One logic instance per widget object, reused on every update.
     */
    private val verticalAlbumLogic = PictureVerticalAlbumViewLogic()
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        // 获取布局视图
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_widget_vertical_photo_album_44_1,
            null
        )

        // 获取配置信息
        val widgetConfig = widgetInfo.fromConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createDefault(widgetInfo.code)

        // 更新标题
        verticalAlbumLogic.updateTitle(view, widgetConfig)
        // 更新边框
        verticalAlbumLogic.updateBorder(view, config, widgetConfig)
        // 更新照片
        for (position in widgetConfig.photos.photos.indices) {
            // Called once per photo index, so an empty photo list updates no photo.
            verticalAlbumLogic.updatePhotos(view, widgetConfig, position)
        }

        // 设置文字颜色
        verticalAlbumLogic.updateTextColor(view, widgetInfo, widgetConfig.textColor)
        // 更新背景颜色
        verticalAlbumLogic.updateBackgroundColor(view, widgetInfo, widgetConfig.backgroundColor)

        // 设置透明度
        verticalAlbumLogic.setBackgroundColorRes(view, widgetConfig.alpha)

        // The inflated view is never attached; only its captured bitmap reaches the widget.
        val remoteViews = createRemoteViews(context,R.layout.layout_widget_vertical_photo_album_44_1)

        remoteViews.setImageViewBitmap(
            R.id.bg,
            ShortcutWidgetHelper.captureBitmap(view, widgetInfo)
        )

        // When disabled, the layout's own text color is kept.
        if (!widgetConfig.textColor.disable) {
            remoteViews.setTextColor(R.id.textClock1, widgetConfig.textColor.color)
        }

        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )
        // Uses this widget's appWidgetId rather than the widgetIds parameter.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }
}
