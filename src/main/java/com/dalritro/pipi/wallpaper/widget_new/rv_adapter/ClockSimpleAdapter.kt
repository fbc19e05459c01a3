/*
 * Renders a simple clock widget, with an optional date line, into RemoteViews and pushes them to
 * AppWidgetManager. onUpdate stores the context and calls refresh. The EventBus subscriber calls
 * refresh again for matching device status messages, reusing that context. refresh merges the
 * saved ClockCustomConfig with the defaults for the widget code to pick the text colour,
 * background and alpha. It then builds the background bitmap from an unattached image view sized
 * by the widget's layout params.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.LunarCalendar
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

class ClockSimpleAdapter(appWidgetId: Int,item: WidgetInfo): BaseWidget(appWidgetId,item, false) {

    /**
     * Null until the first onUpdate; until then refresh returns without drawing, so events
     * arriving earlier are dropped.
     */
    private var widgetContext: Context? = null

    private fun refresh() {
        val config = this.config
        val context = widgetContext ?: return
        // The saved config wins when present; config2 always holds the defaults and backs a
        // disabled text colour and the background fallback.
        val customConfig = config.fromConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forCode(config.code)
        val config2 = ClockCustomConfig.forCode(config.code)
        val views = createRemoteViews(
            context,
            if (config.code == WidgetType.Clock_Simple_42.code) { R.layout.layout_widget_clock_simple_42_1 }
            else { if (config.code == WidgetType.Clock_Simple_44.code) { R.layout.layout_widget_clock_simple_44_1 } else { R.layout.layout_widget_clock_simple_22_1 } }
        )

        // 设置文字颜色

        val textColor = if (customConfig.textColor.disable) config2.textColor else customConfig.textColor

        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)

        // Every code except Clock_Simple_42 colours text2 and fills it with the date string; the
        // 42 widget skips this step.
        if (config.code != WidgetType.Clock_Simple_42.code) {
            views.setTextColor(R.id.text2, textColor.color)

            // Calendar.MONTH is zero-based, so one is added: March gives 2 and becomes 3.
            // DAY_OF_MONTH is already 1 to 31 and is passed unchanged.
            val lunarMonth = LunarCalendar.toDisplayString(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val lunarDay = LunarCalendar.toDisplayString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            // The month and day strings are joined with a decoded separator between them.
            val fullLunarDate = "$lunarMonth${StringDecoder.decode("")}$lunarDay"
            views.setTextViewText(R.id.text2, "$fullLunarDate")
        }

        val format = StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        // setCharSequence invokes, through reflection, the CharSequence setter on textClock3 that
        // is named by the decoded string, passing format.
        views.setCharSequence(
            R.id.textClock3, StringDecoder.decode(""),
            format)
        views.setCharSequence(
            R.id.textClock3, StringDecoder.decode(""),
            format)

        val layoutParams = ShortcutWidgetHelper.createLayoutParams(context, config)
        val view = AppCompatImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = layoutParams

        // The lambda sets the default background resource from config2; update decides whether it
        // runs.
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

        // refresh may run from an event with no manager at hand, so it fetches one from the stored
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
        // Only messages containing the decoded marker trigger a redraw, on the main thread.
        if(msg.message.contains(StringDecoder.decode(""))){
            refresh()
        }
    }

}
