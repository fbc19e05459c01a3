/*
 * Decides whether to load a main-screen ad each time the activity starts, keeping its timing in
 * shared preferences. The class observes the activity's lifecycle from construction on. onStart
 * and onDestroy store the time elapsed since the last recorded moment under a per-day key, and
 * onStart then runs the ad checks, which gate on a one-shot enable flag, VIP status, a minimum
 * active time and a minimum interval since the last loaded ad.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.DeviceTimeInfo
import unnamed.LandingRepository
import unnamed.StringDecoder

class MainActivityAdManage(var activity: MainActivity) :
    LifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.logDefault(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.logDefault(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
        tryShowAd()
    }


    private fun tryShowAd() {
        Tag.logInfo(StringDecoder.decode(""))
        // A false flag skips only this one attempt and re-arms itself, so the next start can show
        // an ad again.
        if (!isAdEnabled) {
            isAdEnabled = true
            return
        }
        if (AppManager.hasVipTypeOne()) return
        if (activity.isFinishing) return
        val bean = AdManager.adConfig
        val tokenTime = readTime(TimeType.todayTime)
        // Config durations are multiplied by 1000 into milliseconds; with no config the default 30
        // gives 30000 ms.
        val activeTime =
            ((bean?.run {
                if (AdManager.isSpecialChannel()) specialUserActiveDuration else userActiveDuration
            }) ?: 30) * 1000
        if (tokenTime < activeTime) return

        val adTime = readTime(TimeType.adStartTime)
        val adIntervalTime =
            ((bean?.run {
                if (AdManager.isSpecialChannel())
                    specialMainActivtyAdInterval
                else
                    mainActivtyAdInterval
            }) ?: 30) * 1000
        // An adTime of 0 means no ad has loaded yet, so the interval is ignored; with 30000 ms, an
        // ad loaded 10000 ms ago blocks this one.
        if (System.currentTimeMillis() - adTime < adIntervalTime && adTime != 0L) return
        AdController.AdControllerBuilder(AdTag.AD_22016)
            .enableForceShow()
            .enableShowOnLoad()
            .setContainer(AdRequestConfig())
            .setListener(object : AdControllerListener() {
                override fun onAdLoaded(controller: AdController) {
                    // The interval is measured from when an ad loads, not from when it was
                    // requested.
                    saveTime(TimeType.adStartTime)
                }
            })
            .build()
            .loadAd(activity)
    }

    private fun saveTime(type: TimeType) {
        when (type) {
            TimeType.todayTime -> {
                // Stores milliseconds since lastActiveTime, replacing any value already under
                // today's key, then moves lastActiveTime to now.
                LandingRepository.getPreferences()
                    .put(buildTodayKey(), System.currentTimeMillis() - lastActiveTime)
                lastActiveTime = System.currentTimeMillis()
            }
            else -> LandingRepository
                .getPreferences()
                .put(type.typeName, System.currentTimeMillis())
        }
    }

    /**
     * Joins the type name, month and day with underscores; the calendar is refreshed before
     * getMonth so both fields come from the current date.
     */
    private fun buildTodayKey(): String =
        StringBuilder()
            .append(TimeType.todayTime.toString())
            .append("_")
            .append(DeviceTimeInfo.run {
                refreshCalendar()
                getMonth()
            })
            .append("_")
            .append(DeviceTimeInfo.getDayOfMonth())
            .toString()

    companion object {
        // Shared by all instances, so updateLastActiveTime from anywhere moves the start of the
        // next measured span.
        private var lastActiveTime: Long = 0L

        private var isAdEnabled = true

        fun setAdEnabled(enable: Boolean) {
            isAdEnabled = enable
        }

        fun getAdEnabled() = isAdEnabled
        fun updateLastActiveTime() {
            lastActiveTime = System.currentTimeMillis()
        }
    }

    /**
     * Both branches return 0 when nothing is stored; any type other than adStartTime reads today's
     * key.
     */
    private fun readTime(type: TimeType) = when (type) {
        TimeType.adStartTime -> LandingRepository
            .getPreferences()
            .getLong(type.typeName, 0L)
        else -> LandingRepository
            .getPreferences()
            .getLong(buildTodayKey(), 0L)
    }
}
