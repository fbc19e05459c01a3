/*
 * Builds one RemoteViews update for the vitality clock widget and pushes it to the
 * AppWidgetManager. The user's ClockCustomConfig is read from the widget info, and the default for
 * the widget code is used when none is stored. The default config is also kept on its own, so
 * single disabled or failed fields can fall back to it. The widget code picks the layout, and the
 * clock format string. Text colour, weekday image, clock format, a rendered background bitmap and
 * the click intent all go onto that one RemoteViews before a single updateAppWidget call.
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
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

/**
 * 活力时钟小部件适配器
 */
class ClockVitalityAdapter(
    appWidgetId: Int,
    info: WidgetInfo
) : BaseWidget(
    appWidgetId,
    info,
    false
) {
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {

        // 配置 用户组件配置优先， 取不到配置时，取默认配置

        var finalConfig = info.fromConfig<ClockCustomConfig>(ClockCustomConfig::class.java)
        if (finalConfig == null) {
            finalConfig = ClockCustomConfig.getDefaultConfig(info.code)                // 当取值等于null时，取默认配置
        }
        // This is fetched again even when finalConfig already is the default, because the text
        // colour and background below read their fallback values from it.
        val defConfig = ClockCustomConfig.getDefaultConfig(info.code)                  // 默认配置
        // Any code other than Clock_Vitality_42 gets the 22 layout.
        val model = if (info.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val remoteViews = createRemoteViews(context, model)
        // 文字颜色
        val textColor = if (finalConfig.textColor.disable) defConfig.textColor.color else finalConfig.textColor.color
        // If the user's text colour is flagged disabled, the default config's colour is used
        // instead, and it goes to all clock text views alike.
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        if (info.code == WidgetType.Clock_Vitality_22.code) {
            remoteViews.setTextColor(R.id.textClock3, textColor)
        }
        // 星期
        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // The resource name is a decoded prefix plus Calendar.DAY_OF_WEEK, which runs from 1
        // (Sunday) to 7 (Saturday), so a Wednesday appends 4.
        val dayOfWeekDrawableId = context.resources.getIdentifier(
            StringDecoder.decode("") + currentDayOfWeek,
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource matches, and then the weekday image keeps
        // whatever the layout defines.
        if (dayOfWeekDrawableId != 0) {
            remoteViews.setImageViewResource(R.id.ivWeekDay, dayOfWeekDrawableId)
        }
        // 时间
        val format =  if (info.code == WidgetType.Clock_Vitality_22.code) {
            // The 24-hour flag chooses between two decoded format strings, and each widget code
            // has its own pair.
            StringDecoder.decode(if (finalConfig.is24HourFormat) "" else "")
        } else {
            StringDecoder.decode(if (finalConfig.is24HourFormat) "" else "")
        }
        // The format is handed to textClock2 through setCharSequence, which calls a method on the
        // view named by a decoded string.
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), format)
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), format)
        // 背景
        val backgroundLayout = ShortcutWidgetHelper.createLayoutParams(context, info)
        val backgroundView = AppCompatImageView(context)
        backgroundView.scaleType = ImageView.ScaleType.CENTER_CROP
        backgroundView.layoutParams = backgroundLayout
        // The trailing block sets the default config's background resource on the view, and
        // BackgroundColorUpdater decides when it runs.
        BackgroundColorUpdater.loadBackground(context, backgroundView, finalConfig.backgroundColor) {
            backgroundView.setImageResource(defConfig.backgroundColor.resId)
        }
        // A RemoteViews cannot carry a custom View, so the unattached view is drawn into a bitmap
        // at the params' width and height, with the configured alpha.
        val backgroundBitmap = ShortcutWidgetHelper.createBitmap(
            backgroundView,
            backgroundLayout.width,
            backgroundLayout.height,
            alpha = finalConfig.alpha
        )
        remoteViews.setImageViewBitmap(com.norvomex.qtbz.R.id.ivBg, backgroundBitmap)
        // 点击事件
        val pendingIntent = createPendingIntent(context, appWidgetId)
        // A tap anywhere on rootView fires the widget's pending intent.
        remoteViews.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView, pendingIntent)
        manager.updateAppWidget(appWidgetId, remoteViews)
    }
}
