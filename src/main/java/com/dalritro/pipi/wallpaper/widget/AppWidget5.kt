/*
 * Home screen widget that shows the current time, the date with weekday and lunar date, the
 * battery level and storage use. updateWidget builds one RemoteViews from MyAppWidgetHelper
 * readings and pushes it to this provider's instances. onUpdate calls it for each id it receives.
 * onEnabled and onDisabled add and remove the number 5 with MyAppWidgetHelper when the first
 * instance appears and when the last one goes.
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

/**
 * 时间、日期、充电、内存
 */
class AppWidget5 : AppWidgetProvider() {
    companion object {
        @JvmField
        val widgetTag: String = StringDecoder.decode("")

        /**
         * Wires the tap action on rootView through MyAppWidgetHelper, passing the same number 5
         * that onEnabled and onDisabled register.
         */
        private fun setClickIntent(context: Context, remoteView: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                5,
                StringDecoder.decode(""),
                10005,
                remoteView,
                R.id.rootView
            )
        }

        fun updateWidget(context: Context) {
            val remoteView =
                RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date feeds both formats, so the time and date texts describe the same instant
            // even across midnight.
            val date = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val weekStr = TimeUtils.getChineseWeek(date)
            remoteView.setTextViewText(
                R.id.tvTime,
                time
            )
            remoteView.setTextViewText(
                R.id.tvDate, "$dateStr $weekStr ${MyAppWidgetHelper.getLunarDate()}"
            )

            val chargeNum = MyAppWidgetHelper.getBatteryLevel()
            remoteView.setTextViewText(
                R.id.tvChargeNum,
                "$chargeNum%"
            )
            // The battery value is drawn on a bar with a maximum of 100; a level of 42 shows "42%"
            // and fills 42 of 100.
            remoteView.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, chargeNum, false)
            remoteView.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                MyAppWidgetHelper.getAvailableStorageText().toString()
            )

            remoteView.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsedPercent(),
                false
            )
            // The click intent must be set before updateAppWidget, since only the views pushed
            // there reach the widget.
            setClickIntent(context, remoteView)
            // Updating by ComponentName replaces the views of every placed AppWidget5 instance at
            // once.
            val widget = ComponentName(context, AppWidget5::class.java)
            AppWidgetManager.getInstance(context).updateAppWidget(widget, remoteView)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    // 最后一个widget被删除
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    //首次安装widget
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }
}
