/*
 * Drives a home-screen widget that shows the current time, date and weekday. The system calls
 * onUpdate, which rebuilds the whole RemoteViews through updateViews and pushes it to every
 * instance of this provider at once via its ComponentName. onEnabled and onDisabled register and
 * unregister number 6 with MyAppWidgetHelper. updateViews is public and always attaches the click
 * intent before publishing, because updateAppWidget replaces the earlier views wholesale.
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

class AppWidget6 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each pass refreshes every instance of this provider, not only the id in hand, since
        // updateViews targets the ComponentName.
        for (it in appWidgetIds) {
            WidgetUpdater.updateViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (it in appWidgetIds) {
        }
    }

    override fun onEnabled(context: Context) {
        // Runs when the first instance is placed, registering 6, the same number passed to
        // setClickIntent below.
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onDisabled(context: Context) {
        // Runs after the last instance is removed, undoing the registration made in onEnabled.
        MyAppWidgetHelper.removeWidgetId(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        fun updateViews(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)

            // One Date feeds both formatters, so the time and date lines cannot straddle a minute
            // or midnight boundary.
            val now = Date()
            val timeText = SimpleDateFormat(StringDecoder.decode(""), java.util.Locale.CHINA).format(now)
            val dateText = SimpleDateFormat(StringDecoder.decode(""), java.util.Locale.CHINA).format(now)
            val weekText = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeText)
            // Date and weekday share one text view, joined by a single space.
            views.setTextViewText(R.id.tvDate, "$dateText $weekText")

            bindClickIntent(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget6::class.java), views
            )
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            // 10006 follows the 10000-plus-number scheme that the sibling providers use for 10007,
            // 10008 and 10009.
            MyAppWidgetHelper.setClickIntent(context, 6, 
                StringDecoder.decode(""), 
                10006, views, R.id.rootView)
        }
    }
}
