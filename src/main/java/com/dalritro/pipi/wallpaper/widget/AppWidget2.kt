/*
 * Renders home-screen widget 2. Each refresh builds a new RemoteViews from the app_widget2 layout
 * and fills it with the current time, date and weekday, the battery level, storage figures, three
 * on/off indicators and the device maker and model. It then attaches a root click action and
 * pushes the result to every placed instance of this provider. All readings are taken from
 * MyAppWidgetHelper at render time, so nothing carries over between refreshes. onEnabled and
 * onDisabled register and unregister id 2 with the helper, and onUpdate sends every system refresh
 * through the companion's updateWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.norvomex.qtbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget2 : AppWidgetProvider() {

    /**
     * Living in the companion lets other code refresh the widget with only a Context, without a
     * provider instance.
     */
    companion object WidgetRenderer {
        @JvmField
        val tag = StringDecoder.decode("")

        /**
         * 绑定 2 号小组件根布局点击事件
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            // Passes widget id 2 and request code 10002 to the helper, bound to R.id.rootView, so
            // a tap anywhere on the root layout triggers this widget's own action.
            MyAppWidgetHelper.setClickIntent(
                context = context,
                widgetId = 2,
                tag = StringDecoder.decode(""),
                requestCode = 10002,
                views = views,
                viewId = R.id.rootView
            )
        }

        /**
         * 更新 2 号小组件UI
         */
        fun updateWidget(context: Context) {
            // A fresh RemoteViews is filled completely on each refresh, because updateAppWidget
            // replaces the widget's whole content rather than merging it with the previous one.
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget2)
            // A single Date feeds both formatters and the weekday, so all three describe the same
            // instant even if the clock ticks over between calls.
            val now = Date()

            // Locale.CHINA is fixed, so the formatted text does not follow the device's language
            // setting.
            val timeFmt = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val timeStr = timeFmt.format(now)

            val dateFmt = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val dateStr = dateFmt.format(now)

            val weekStr = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeStr)
            views.setTextViewText(R.id.tvDate, "$dateStr $weekStr")

            val chargeInfo = MyAppWidgetHelper
            // The level is also the progress value against a maximum of 100, so it is treated as a
            // percentage: 73 shows as 73% with the bar filled to 73 of 100.
            val batteryLevel = chargeInfo.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + batteryLevel + "%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            val storageText = chargeInfo.getAvailableStorageText()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + storageText)
            // The bar shows the used percentage, while the text above shows the available amount.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, chargeInfo.getStorageUsedPercent(), false)

            // Each indicator is a text view whose content is one of two strings, chosen by the
            // state read at this moment.
            val wifiIcon = if (chargeInfo.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, wifiIcon)

            val dataIcon = if (chargeInfo.isMobileDataAvailable()) StringDecoder.decode("") else StringDecoder.decode("")
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, dataIcon)

            val bluetoothIcon = if (chargeInfo.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, bluetoothIcon)

            // The maker comes from DeviceUtils and the model from the helper, joined by a single
            // space.
            val modelName = DeviceUtils.getManufacturer() + " " + chargeInfo.getDeviceModel()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, modelName)

            // The click must be bound before updateAppWidget, because only what is set on views
            // before they are sent reaches the launcher.
            bindRootClick(context, views)

            // Updating by ComponentName sends these views to every instance of AppWidget2, not to
            // one id.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, AppWidget2::class.java), views)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        // Runs when the last instance is removed, so id 2 stays registered for as long as any copy
        // exists.
        MyAppWidgetHelper.removeWidgetId(2)
    }

    override fun onEnabled(context: Context) {
        // Runs only when the first instance is placed; later instances do not trigger it again.
        MyAppWidgetHelper.addWidgetId(2)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class dispatches widget broadcasts to onUpdate, onEnabled, onDisabled and
        // onDeleted, so they depend on this call.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (id in appWidgetIds) {
            // updateWidget takes no id and refreshes every instance of this provider, so each pass
            // sends the same views to all of them.
            WidgetRenderer.updateWidget(context)
        }
    }
}
