/*
 * Runs a home-screen widget that shows the time, the date with weekday and lunar date, the battery
 * level and storage use. All of these are built into one RemoteViews and pushed to every instance
 * of this provider. refreshViews does all the work and can be called from outside to redraw the
 * widget; onUpdate relies on it. onEnabled and onDisabled add and remove id 1 in
 * MyAppWidgetHelper's record of active widgets.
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
import java.util.Locale
import unnamed.StringDecoder

class AppWidget1 : AppWidgetProvider() {

    companion object {
        @JvmField
        val EXTRA_KEY = StringDecoder.decode("")

        /**
         * Makes the whole root view clickable through MyAppWidgetHelper, passing 1 and request
         * code 10001.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context, 1, StringDecoder.decode(""),
                10001, views, R.id.rootView
            )
        }

        fun refreshViews(context: Context) {
            val views = RemoteViews(
                context.packageName,
                com.dalritro.pipi.wallpaper.R.layout.app_widget1
            )

            val date = Date()

            // Both formats use Locale.CHINA, so the text does not change with the device locale.
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dateText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val week = TimeUtils.getChineseWeek(date)
            views.setTextViewText(R.id.tvTime, time)
            // Joins the formatted date, the Chinese weekday from TimeUtils and the lunar date,
            // separated by spaces.
            views.setTextViewText(R.id.tvDate, "$dateText $week ${MyAppWidgetHelper.getLunarDate()}")

            val chargePercent = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "$chargePercent%")
            // The max is 100, so a battery level of 75 fills three quarters of the bar.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, chargePercent, false)

            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                MyAppWidgetHelper.getAvailableStorageText().toString()
            )
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsedPercent(),
                false
            )

            bindRootClick(context, views)

            // Updating by ComponentName replaces the views of every instance of this provider at
            // once.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each pass redraws all instances, so the loop variable itself is not used.
        appWidgetIds.forEach { appWidgetId ->
            refreshViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
        }
    }

    override fun onEnabled(context: Context) {
        // Called when the first instance is placed, and paired with the removal in onDisabled.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
