/*
 * Renders a calendar widget into RemoteViews and pushes them to AppWidgetManager. onUpdate stores
 * the context and calls refresh, and the EventBus subscriber calls refresh again for matching
 * device status messages, reusing that stored context. refresh merges the saved
 * CalendarCustomConfig with the defaults for the widget code to pick the text colour, background
 * and alpha. The background is a bitmap made from an image view that is never attached to a
 * window, sized by the widget's layout params.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

class CalendarRegularAdapter(appWidgetId: Int,item: WidgetInfo): BaseWidget(appWidgetId,item, false) {

    /**
     * Null until the first onUpdate; until then refresh returns without drawing, so an earlier
     * device status event does nothing.
     */
    private var widgetContext: Context? = null

    private fun refresh() {
        val config = this.config
        val context = widgetContext ?: return
        // The saved config wins when present, otherwise the defaults for the code; config2 always
        // holds the defaults and backs a disabled text colour and the background fallback.
        val customConfig = config.fromConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.forCode(config.code)
        val config2 = CalendarCustomConfig.forCode(config.code)
        // Only Calendar_Regular_1 gets the red layout; every other code gets the clouds layout.
        val views = createRemoteViews(
            context,
            if (config.code == WidgetType.Calendar_Regular_1.code) { R.layout.layout_widget_non_mainstream_red_22 }
            else { R.layout.layout_widget_cute_clouds_22 }
        )
        views.setTextViewText(R.id.textClock2,ShortcutWidgetHelper.getWeekdayName())
        views.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDate())

        // 设置文字颜色

        val textColor = if (customConfig.textColor.disable) config2.textColor else customConfig.textColor

        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)

        // The same params size both the helper image view and the bitmap below, so the bitmap
        // matches the widget size.
        val layoutParams = ShortcutWidgetHelper.createLayoutParams(context, config)
        val view = AppCompatImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = layoutParams

        // The lambda applies the default background from config2; update decides whether it runs.
        BackgroundColorUpdater.update(context, view, customConfig.backgroundColor) {
            view.setImageResource(config2.backgroundColor.resId)
        }

        views.setImageViewBitmap(
            com.norvomex.qtbz.R.id.ivBg,
            ShortcutWidgetHelper.loadBitmap(view, layoutParams.width, layoutParams.height, alpha = customConfig.alpha)
        )
        // Tapping the root view fires the intent built for this widget id.
        views.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        // refresh can run from an event that carries no manager, so it fetches one from the stored
        // context.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, ids: WidgetIds, item: WidgetInfo) {
        widgetContext = context
        refresh()
    }

    /**
     * 设备状态变化时刷新小组件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Only messages containing the decoded marker trigger a redraw; this runs on the main
        // thread.
        if(msg.message.contains(StringDecoder.decode(""))){
            refresh()
        }
    }

}
