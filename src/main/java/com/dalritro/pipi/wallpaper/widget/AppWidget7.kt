/*
 * Drives a widget that splits the current time, date, weekday and a lunar date from
 * MyAppWidgetHelper across four separate text views. onUpdate delegates to the companion
 * updateViews, which builds fresh RemoteViews, binds the tap action registered under number 7 and
 * publishes them to all instances of this provider through its ComponentName. onEnabled and
 * onDisabled add and remove 7 in MyAppWidgetHelper, pairing the first placement with the last
 * removal.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.norvomex.qtbz.R
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.StringDecoder

class AppWidget7 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (it in appWidgetIds) {
            WidgetUpdater.updateViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        fun updateViews(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)

            // The time, date and weekday strings all derive from this single Date, so they always
            // describe the same instant.
            val now = Date()
            val timeText = SimpleDateFormat(StringDecoder.decode(""), java.util.Locale.CHINA).format(now)
            val dateText = SimpleDateFormat(StringDecoder.decode(""), java.util.Locale.CHINA).format(now)
            val weekText = TimeUtils.getChineseWeek(now)

            // These text view ids and the layout resolve against this package's R, while rootView
            // for the click resolves against the imported R.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, timeText)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, dateText)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek, weekText)
            // The lunar text comes from MyAppWidgetHelper rather than from now.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar, MyAppWidgetHelper.getLunarDate())

            // Binding must come before updateAppWidget, since the published views replace any
            // earlier ones and would otherwise lose the tap action.
            bindClickIntent(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget7::class.java), views
            )
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            // Registers the tap under number 7, with 10007 keeping the 10000-plus-number scheme.
            MyAppWidgetHelper.setClickIntent(context, 7, 
                StringDecoder.decode(""), 
                10007, views, R.id.rootView)
        }
    }
}
