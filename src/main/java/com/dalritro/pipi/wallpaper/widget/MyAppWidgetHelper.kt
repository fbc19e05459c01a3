/*
 * Singleton that holds a weak application context and offers widget helpers. It refreshes eight
 * widget kinds by number on a timer and keeps widget ids as Gson JSON in SPUtils preferences. It
 * also reads battery, storage, Wi-Fi, mobile data and Bluetooth state, builds click PendingIntents
 * and works out lunar dates. Call init first: until then, methods that read contextRef fall back,
 * so the refresh is skipped, the battery reads 0 and the storage text is empty.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.WidgetIdStore

/**
 * MyAppWidgetHelper: a helper class to save widgetId list to SharedPreferences using SPUtils and maintain.
 * Usage:
 *   MyAppWidgetHelper.addWidgetId(id)
 *   MyAppWidgetHelper.removeWidgetId(id)
 *   MyAppWidgetHelper.init(application)
 */
object MyAppWidgetHelper {
    /**
     * Weak so the singleton does not keep the context alive; get() can return null, and each
     * reader falls back to a default.
     */
    private var contextRef: WeakReference<Context>? = null

    private val prefKey = StringDecoder.decode("")

    /**
     * I. 初始化
     */
    fun init(app: Application) {
        contextRef = WeakReference(app)
        initState()
    }

    fun setContext(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    fun getContext(): WeakReference<Context>? {
        return contextRef
    }

    /**
     * II. 初始化状态
     */
    fun initState() {
        val ref = contextRef
    }

    /**
     * III. 更新全部桌面组件
     */
    fun updateAppWidgetByTimer() {
        runInBackground {
            // Ends quietly if no context is set or it has been collected.
            val context = getContext()?.get() ?: return@runInBackground
            Tag.log(StringDecoder.decode(""))
            // 桌面组件更新
            for (i in 1..8) {
                // These are widget kind numbers handled by updateWidget, not AppWidgetManager ids.
                updateWidget(context, i)
            }
        }
    }

    fun updateWidget(context: Context, widgetId: Int) {
        // There is no else branch, so any number outside 1 to 8 does nothing.
        when (widgetId) {
            1 -> AppWidget1.refreshViews(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.updateWidget(context)
            6 -> AppWidget6.updateViews(context)
            7 -> AppWidget7.updateViews(context)
            8 -> AppWidget8.updateViews(context)
        }
    }

    // ---- WidgetId set management ----

    private fun loadStore(): WidgetIdStore {
        val json = SPUtils.getInstance().getString(prefKey)
        // A missing or empty preference yields a fresh empty store, so the first add works without
        // setup.
        return if (TextUtils.isEmpty(json)) WidgetIdStore() else GsonUtils.fromJson(json, WidgetIdStore::class.java)
    }

    fun addWidgetId(widgetId: Int) {
        val store = loadStore()
        store.widgetIds.add(widgetId)
        // Each add or remove reads the whole store, changes one id and writes the whole store
        // back.
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(store))
    }

    fun removeWidgetId(widgetId: Int) {
        val store = loadStore()
        store.widgetIds.remove(widgetId)
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(store))
    }

    /**
     * IV. 系统信息获取
     */

    fun getBatteryLevel(): Int {
        val context = contextRef?.get() ?: return 0
        val batteryStatus = context.registerReceiver(null, IntentFilter(StringDecoder.decode("")))
        val level = batteryStatus?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
        val scale = batteryStatus?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
        // Integer percentage of level over scale, for example level 45 with scale 50 gives 90.
        // With no battery intent the defaults give 0 * 100 / 100 = 0.
        return level * 100 / scale
    }

    fun getAvailableStorageText(): String? {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
            // With no context the !! throws, and the catch below turns that into an empty string.
            Formatter.formatFileSize(contextRef?.get()!!, bytesAvailable)
        } catch (e: Exception) {
            ""
        }
    }

    fun getStorageUsedPercent(): Int {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSizeLong
            val total = stat.blockCountLong.toDouble()
            val avail = stat.availableBlocksLong
            ((total - avail) / total * 100).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun isWifiEnabled(): Boolean {
        // 仅检测 Wi-Fi 开关状态，不保证可以上网
        return NetworkUtils.getWifiEnabled()
    }

    fun isMobileDataAvailable(): Boolean {
        // True only when a SIM is ready and mobile data is switched on.
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    fun isBluetoothEnabled(): Boolean {
        // A device without a Bluetooth adapter returns null here, which reads as false.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    fun setClickIntent(context: Context, widgetId: Int, tag: String, requestCode: Int, views: RemoteViews, viewId: Int) {
        // 创建跳转到主应用的PendingIntent
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetId)
            putExtra(StringDecoder.decode(""), tag)
        }

        // 创建PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 为每个点击区域设置独立事件
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /** IV. 日期时间相关信息 **/

    fun getLunarDate(): String {
        val c = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone(StringDecoder.decode("")) }
        val y = c.get(Calendar.YEAR)
        // Calendar months start at 0, so 1 is added before the lunar conversion.
        val m = c.get(Calendar.MONTH) + 1
        val d = c.get(Calendar.DAY_OF_MONTH)

        // 获取农历日期(数组结构：[0]年 [1]月 [2]日)
        val lunarDate = LunarCalendar.solarToLunar(y, m, d)
        // Indexes 1 and 2 of the array are the lunar month and day.
        val monthStr = LunarCalendar.monthName(lunarDate[1], false) // 月份显示
        val dayStr = LunarCalendar.dayName(lunarDate[2]) // 日期显示

        // A decoded prefix followed by the lunar month name and day name.
        return StringDecoder.decode("") + monthStr + dayStr
    }

    fun getDaysLeftInYear(): Int {
        val c = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        }
        val y = c.get(Calendar.YEAR)
        val m = c.get(Calendar.MONTH) + 1
        val d = c.get(Calendar.DAY_OF_MONTH)

        // 获取当前农历日期（数组：[0]年 [1]月 [2]日）
        val lunarDate = LunarCalendar.solarToLunar(y, m, d)
        val lunarYear = lunarDate[0]
        val lunarMonth = lunarDate[1]
        val lunarDay = lunarDate[2]
        var remainingDays = 0

        // 当前月的剩余天数
        val currentMonthDays = LunarCalendar.daysInLunarMonth(lunarYear, lunarMonth)
        // Today is not counted; for example a 30-day month on day 12 leaves 18.
        remainingDays += (currentMonthDays - lunarDay)

        // 后续完整月份天数
        for (nextMonth in lunarMonth+1..12) {
            remainingDays += LunarCalendar.daysInLunarMonth(lunarYear, nextMonth)
        }

        return remainingDays
    }

    fun getDeviceModel(): String {
        // Returns the model string reported by DeviceUtils.
        return DeviceUtils.getModel()
    }
}
