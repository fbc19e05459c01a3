/*
 * Builds a clock widget's RemoteViews on each onUpdate and hands them to the manager passed in. No
 * state is kept between calls and there is no event subscriber, so the widget only changes when
 * the host requests an update. The saved ClockCustomConfig, or the defaults for the code when
 * nothing is saved, supplies the text colour, background and alpha. The defaults also cover a
 * disabled text colour and the background fallback.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

class ClockKulomiAdapter(appWidgetId: Int, item: WidgetInfo):BaseWidget(appWidgetId, item, false) {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, ids: WidgetIds, item: WidgetInfo) {

        val customConfig = item.fromConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forCode(item.code)

        val config = ClockCustomConfig.forCode(item.code)
        // Clock_Kulomi_42 selects the 42 layout; every other code gets the 22 layout.
        val views = createRemoteViews(
            context,
            if (item.code == WidgetType.Clock_Kulomi_42.code) { R.layout.layout_widget_clock_kulomi_42_1 }
            else { R.layout.layout_widget_clock_kulomi_22_1 }
        )

        // 设置文字颜色
        val textColor = if (customConfig.textColor.disable) config.textColor else customConfig.textColor

        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.text1, textColor.color)
        views.setTextColor(R.id.text2, textColor.color)

        // Only the Clock_Kulomi_42 code colours these three extra views; other codes leave them at
        // their layout colours.
        if (item.code == WidgetType.Clock_Kulomi_42.code){
            views.setTextColor(R.id.textClock2, textColor.color)
            views.setTextColor(R.id.textClock3, textColor.color)
            views.setTextColor(R.id.text3, textColor.color)
        }

        val format = StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        // setCharSequence invokes, through reflection, the CharSequence setter on textClock1 that
        // is named by the decoded string, passing format.
        views.setCharSequence(R.id.textClock1, StringDecoder.decode(""),
            format)
        views.setCharSequence(R.id.textClock1, StringDecoder.decode(""),
            format)

        // The same params size the helper image view and the rendered bitmap.
        val layoutParams = ShortcutWidgetHelper.createLayoutParams(context, item)
        val view = AppCompatImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = layoutParams

        // The lambda sets the default background resource; update decides whether it runs.
        BackgroundColorUpdater.update(context, view, customConfig.backgroundColor) {
            view.setImageResource(config.backgroundColor.resId)
        }

        views.setImageViewBitmap(
            com.norvomex.qtbz.R.id.ivBg,
            ShortcutWidgetHelper.loadBitmap(view, layoutParams.width, layoutParams.height, alpha = customConfig.alpha)
        )
        views.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        // Uses the manager given by the caller rather than fetching one.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
