/*
 * Holds process-wide ad state as a singleton: an on/off flag, the ad config bean, platform control
 * info and a daily show-chance counter kept in SharedPreferences. requestAdConfig fetches the
 * switch state through WallpaperJsBridge, flips the flag and posts a HomeEvent over EventBus. A
 * main-looper Handler repeats that request every refreshInterval once startAdConfigRefresh has
 * been called. canShowAd reads the flag, tryConsumeChance reads and rewrites the stored counter,
 * and isSpecialChannel returns false until loadPlatformInfo has filled platformInfo.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdPositions
import unnamed.AppConfig
import unnamed.ChanceBean
import unnamed.HomeEvent
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * 广告全局控制层。
 *
 * 负责请求广告配置、管理展示概率，以及维护平台信息。
 */
object AdManager {

    /** 平台控制数据，通过单独接口获取。 */
    var platformInfo: PlatformInfo? = null

    // ── 内部状态 ────────────────────────────────────────────────────

    @JvmField
    var adConfig: InnerAdConfigBean? = null

    /**
     * Static setter for Java callers; adConfig is also a public field, so both paths write the
     * same value.
     */
    @JvmStatic
    fun setAdConfig(config: InnerAdConfigBean?) {
        adConfig = config
    }

    /**
     * Returns the object itself, so Java-style AdManager.instance calls reach the same singleton.
     */
    val instance: AdManager get() = this

    /**
     * The `what` code of the refresh message; each scheduling first removes pending messages with
     * this code, so at most one stays queued.
     */
    const val MSG_AD_REFRESH = 4096

    /**
     * Cleared by resetState; nothing in this object assigns it.
     */
    var adCallback: AdController? = null

    /**
     * Defaults to 3,600,000 ms, one hour; a new value takes effect only the next time a refresh
     * message is scheduled.
     */
    private var refreshInterval: Long = 60 * 60 * 1000L

    /** 定时刷新广告配置，每次处理后按 [refreshInterval] 重新排期。 */
    private var refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            requestAdConfig()
            // Removing before re-sending keeps a single pending refresh even if
            // startAdConfigRefresh queued another one meanwhile.
            removeMessages(MSG_AD_REFRESH)
            sendEmptyMessageDelayed(MSG_AD_REFRESH, refreshInterval)
        }
    }

    var enabled = true

    // ── 广告配置接口 ────────────────────────────────────────────────

    fun getRefreshInterval(): Long = refreshInterval

    fun setRefreshInterval(interval: Long) {
        refreshInterval = interval
    }

    fun enable() { enabled = true }
    fun disable() { enabled = false }

    /** 请求广告开关状态，并通过 EventBus 通知结果。 */
    fun requestAdConfig() {
        WallpaperJsBridge().requestAdConfig(object : NetCallbacks.JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), AdBean::class.java)
                }
                // 未取到配置时默认开启
                val state = bean?.adOpenState ?: 1
                Tag.logDefault("${StringDecoder.decode("")}$state")
                // States other than 0 and 1 leave enabled unchanged and post no event.
                when (state) {
                    0 -> {
                        disable()
                        EventBus.getDefault().post(HomeEvent(false))
                    }
                    1 -> {
                        enable()
                        EventBus.getDefault().post(HomeEvent(true))
                    }
                }
            }

            // A failed request changes nothing; the flag keeps its last value until the next
            // periodic refresh.
            override fun onFailure(json: JSONObject?) {
                Tag.logDefault(StringDecoder.decode(""))
            }
        })
    }

    /** Fetches the ad positions' configuration and the ad SDK's settings from the backend (kept for the next start). */
    fun fetchAdConfig() = AdPositions.fetch()

    /** Makes sure the ad configuration is at hand before an ad is asked for. */
    fun preload() = AdPositions.ensure {}

    /** Drops the ad request kept from the last show. */
    fun resetState() {
        adCallback = null
    }

    /** Whether more ads may follow a shown one: while ads are on. */
    fun isExtraAdEnabled(): Boolean = canShowAd()

    /** 当前是否允许展示广告。 */
    fun canShowAd(): Boolean = enabled && isAllowed()

    /**
     * Always true, so canShowAd currently equals enabled.
     */
    private fun isAllowed(): Boolean = true

    // ── 展示概率 ────────────────────────────────────────────────────

    /**
     * 判断本次是否有展示机会：首日用户没有；之后每个自然日最多消耗一次剩余次数，
     * 没有记录时记为2次并返回有机会。
     */
    fun tryConsumeChance(): Boolean {
        val userInfo = AppManager.getDevicesUserInfo()
        var randomChance = false
        if (userInfo != null) {
            Tag.logWithTag("${StringDecoder.decode("")}${userInfo.firstDay} ")
            // First-day users and a null user info both end with false without touching the stored
            // counter.
            if (!userInfo.firstDay) {
                val cur = SPUtils.getInstance()
                    .getString(StringDecoder.decode(""))
                if (!TextUtils.isEmpty(cur)) {
                    val chanceBean = GsonUtils.fromJson(cur, ChanceBean::class.java)
                    val curDate = getCurrentDate()
                    // A record already written today means this day's chance is used, so false is
                    // returned and nothing is consumed.
                    if (chanceBean.date == curDate) {
                        Tag.logWithTag(StringDecoder.decode(""))
                        return randomChance
                    }
                    val count = chanceBean.count
                    Tag.logWithTag("${StringDecoder.decode("")}$count")
                    randomChance = count > 0
                    // Worked: stored count 2 on a new day returns true and saves 1; count 1
                    // returns true and saves 0; count 0 returns false and saves 0. Saving also
                    // stamps today's date, which blocks further calls today.
                    saveChanceCount((count - 1).takeIf { it > 0 } ?: 0)
                } else {
                    Tag.logWithTag(StringDecoder.decode(""))
                    // No record yet: the counter starts at 2 with today's date, and this call is
                    // granted.
                    saveChanceCount(2)
                    randomChance = true
                }
            }
        }
        return randomChance
    }

    private fun saveChanceCount(chance: Int) {
        val record = ChanceRecord(chance, getCurrentDate())
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(record))
    }

    /**
     * The same formatted string is stored and compared, so the per-day check holds only while the
     * pattern and locale stay fixed.
     */
    private fun getCurrentDate(): String =
        SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())

    /** 在顶层 Activity 上替换进度视图为广告视图。 */
    fun showAdView() {
        // Nothing is shown when no activity is on top.
        val topActivity: Activity = ActivityUtils.getTopActivity() ?: return
        val decorView = topActivity.window.decorView as ViewGroup
        val progressRoot = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (progressRoot != null) {
            decorView.removeView(progressRoot)
        }
        // Inflating with a null parent drops the layout root's own layout_ attributes; addView
        // then applies the decor view's default layout params.
        val view = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)
        // 空点击监听，仅拦截点击
        view.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener { }
        // Added last, the ad view is drawn above the activity content.
        decorView.addView(view)
    }

    //region 平台控制

    /** 请求平台控制信息，无论成功或失败都会回调 [function]。 */
    fun loadPlatformInfo(function: () -> Unit) {
        val bridge = WallpaperJsBridge()
        bridge.requestPlatformInfo(object : NetCallbacks.JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                Tag.logWithTag("${StringDecoder.decode("")}${json?.toString()}")

                val bean = if (json != null) GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    PlatformInfo::class.java
                ) else null

                // On success platformInfo is replaced even when no bean is parsed, so an earlier
                // value can be cleared; on failure it is kept.
                platformInfo = bean
                function.invoke()
            }

            override fun onFailure(json: JSONObject?) {
                // The callback runs exactly once on either path, so callers can go on regardless
                // of the result.
                function.invoke()
            }
        })
    }
    //endregion

    /** 启动广告配置的定时刷新。 */
    fun startAdConfigRefresh() {
        refreshHandler.removeMessages(MSG_AD_REFRESH)
        refreshHandler.sendEmptyMessageDelayed(MSG_AD_REFRESH, refreshInterval)
        Tag.logDefault("${StringDecoder.decode("")}$refreshInterval${StringDecoder.decode("")}")
    }

    /** 当前渠道是否在平台下发的特殊推广渠道列表中。 */
    fun isSpecialChannel(): Boolean {
        val channel = AppConfig.getChannel()
        val platforms = platformInfo?.specialChannelPromotionPlatform
        if (channel == null) {
            return false
        }
        if (platforms == null) {
            return false
        }
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(platforms)) {
            // Matches the channel exactly against each delimited entry; an empty channel or empty
            // list already returned false above.
            return platforms.split(StringDecoder.decode("")).indexOfFirst { it == channel } >= 0
        }
        return false
    }

    /**
     * Written by saveChanceCount as the stored JSON record of the remaining chances and the date
     * of the last write.
     */
    data class ChanceRecord(
        var chanceNum: Int = 0,
        var curDate: String = ""
    )


    @Keep
    data class PlatformInfo(
        /** 特殊推广渠道，多个渠道以分隔符拼接。 */
        var specialChannelPromotionPlatform: String,
    )
}
