/*
 * Keeps four kinds of operational content (brand-new wallpapers, time widgets, icon time widgets,
 * daily recommendation) current by requesting each from the server and rearming one alarm per
 * type. fetchDueOperations asks shouldSchedule about each type. Each fetch then sends a request
 * whose callback, on success or failure, calls scheduleAlarm so that NotificationWidgetsBroadcast
 * fires again later. On success, the callback parses the payload into an in-memory field and
 * passes it to a store or updater. The four info fields and lastRunTimes are state held only in
 * memory and shared by every method here.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/**
 * 运营任务调度器：按类型拉取运营数据，并通过闹钟安排下一次触发。
 */
object OperationScheduler {

    /**
     * Last parsed result for each type. Null means nothing is held, which makes shouldSchedule
     * report the type as due.
     */
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    /** 各运营任务上次成功拉取的时间（毫秒），拉取失败时记为 0 */
    private val lastRunTimes: MutableMap<OperationType, Long> = mutableMapOf()

    /**
     * Checks the types in a fixed order, and each due type issues its own callback-based request,
     * so the responses can complete in any order.
     */
    fun fetchDueOperations() {
        if (shouldSchedule(OperationType.brandNewWallpapers)) fetchBrandNewWallpapers()
        if (shouldSchedule(OperationType.timeWidgets)) fetchTimeWidgets()
        if (shouldSchedule(OperationType.iconTimeWidgets)) fetchIconTimeWidgets()
        if (shouldSchedule(OperationType.dailyRecommendation)) fetchDailyRecommendation()
    }

    private fun shouldSchedule(type: OperationType): Boolean {
        // Until privacy is accepted, nothing is fetched, whatever state is held.
        if (!AppEnvironment.isPrivacyAccepted()) return false
        val last = lastRunTimes[type]
        // A type is due when its info is null or its last attempt was recorded as 0. A missing map
        // entry alone does not make it due: with info held and no entry, the result is false. Any
        // type outside these four is always due.
        val realEx = when(type){
            OperationType.brandNewWallpapers->{
                brandNewWallpapersInfo == null || (last!=null&&last==0L)
            }
            OperationType.timeWidgets->{
                timeWidgetsInfo == null|| (last!=null&&last==0L)
            }
            OperationType.dailyRecommendation->{
                dailyRecommendationInfo == null|| (last!=null&&last==0L)
            }
            OperationType.iconTimeWidgets->{
                iconTimeWidgetsInfo == null|| (last!=null&&last==0L)
            }
            else->true
        }
        return realEx
    }

    /**
     * Builds the broadcast that the alarm fires. Using type.requestCode keeps one PendingIntent
     * per type, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one, so scheduleAlarm
     * cancels and resets the same intent.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val t = Intent().apply {
            action = AppConfig.application.packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), type.id)
            setClass(AppConfig.context, NotificationWidgetsBroadcast::class.java)
        }
        AppConfig.context.apply {
            return PendingIntent.getBroadcast(this, type.requestCode, t, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Requests widget data with the value 1; the icon variant sends 2 through the same call.
     */
    fun fetchTimeWidgets() {
        PhoneInfoProvider().requestWidgets(JSONObject().apply {
            put(StringDecoder.decode(""), 1)
        }, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Rearms the alarm before parsing, so the next trigger is already set even if
                // parsing fails afterwards.
                scheduleAlarm(OperationType.timeWidgets)
                timeWidgetsInfo = json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("VVVCWQ==")), TimeWidgetsInfo::class.java
                    )
                }
                // Parses the same field a second time. The success time is stored only when that
                // parse yields non-null, so an empty payload leaves the timestamp as it was while
                // timeWidgetsInfo becomes null and the type is due again.
                json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("VVVCWQ==")), TimeWidgetsInfo::class.java
                    )?.let {
                        lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                        AppWeekWidgetUpdater.updateInfo(it)
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                // 0 marks a failed attempt, so shouldSchedule treats the type as due even while
                // older info is still held.
                lastRunTimes[OperationType.timeWidgets] = 0L
            }
        })
    }

    fun fetchBrandNewWallpapers() {
        PhoneInfoProvider().requestBrandNewWallpapers(JSONObject().apply {
            // Sends the value 0 to the new-wallpapers endpoint.
            put(StringDecoder.decode(""), 0)
        }, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Unlike the widget types, this records the success time before parsing, even when
                // the payload parses to null.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo = json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("")), BrandNewWallpapersInfo::class.java
                    )
                }
                // Copies wps into a fresh mutable list before handing it on. A null bgUrl or
                // bgColor is passed as an empty string.
                brandNewWallpapersInfo?.let {
                    val data = mutableListOf<WallpaperItem>()
                    data.addAll(it.wps)
                    Tag.log(StringDecoder.decode(""))
                    NotificationSettings.updateWallpapers(
                        data,
                        it.bgUrl ?: "",
                        it.bgColor ?: ""
                    )
                }
            }

            override fun onFailure(json: JSONObject?) {
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(StringDecoder.decode(""))
            }

        })
    }

    fun fetchIconTimeWidgets() {
        PhoneInfoProvider().requestWidgets(JSONObject().apply {
            put(StringDecoder.decode(""), 2)
        }, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("VVVCWQ==")),
                        TimeWidgetsInfo::class.java
                    )
                }
                // Same double parse as for time widgets; here a non-null result is saved to
                // TimeWidgetsCache instead of updating the week widget.
                json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("VVVCWQ==")),
                        TimeWidgetsInfo::class.java
                    )?.let {
                        lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                        TimeWidgetsCache.save(it)
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }
        })
    }

    fun fetchDailyRecommendation() {
        // The only request sent without a JSON body.
        PhoneInfoProvider().requestDailyRecommendation(object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = json?.let {
                    GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("VVVCWQ==")),
                        BrandNewWallpapersInfo::class.java
                    )
                }
                // Saves a fresh ArrayList copy of wps; nothing is saved when the payload parses to
                // null.
                dailyRecommendationInfo?.let {
                    DailyRecommendationRepository.save(ArrayList<WallpaperItem>().apply {
                        addAll(it.wps)
                    })
                }
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }
        })
    }

    /**
     * Sets the trigger to now plus type.interval; for an interval of 3,600,000 ms, the alarm fires
     * one hour later. Cancelling the matching PendingIntent first leaves at most one pending alarm
     * per type.
     */
    fun scheduleAlarm(type: OperationType) {
        val triggerAtMillis = System.currentTimeMillis() + type.interval
        val alarmManager =
            AppConfig.application.getSystemService(StringDecoder.decode("")) as AlarmManager
        val pi = createPendingIntent(type)
        alarmManager.cancel(pi)
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze. API 19 to 22 use
        // setExact because set became inexact at 19. Older versions use set, which is exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        }
    }
}
