/*
 * Launch screen that calls AppSdk.requestAd in initData and routes on the outcome. Success runs
 * proceedToHome, which records a tracking event, increments the launch count and starts the lazily
 * created LauncherPresenter. Error code 2 opens GuestModeWallpaperListAct, and any other result
 * finishes the activity. startLaunchProgress starts the bar, with channel-specific gradient
 * colours in one channel, and runLaunchProgress finishes the bar before running a callback.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AppSdk
import unnamed.AppSettings
import unnamed.EventTracker3
import unnamed.LogoutCallback
import unnamed.StringDecoder

class MyLauncherActivity : BaseOldActivity() {
    companion object {
        @JvmField
        val EXTRA_KEY_ONE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_TWO: String = StringDecoder.decode("")
    }

    /**
     * Read once, on first access, from the launching intent's boolean extra; a missing extra gives
     * false, so the back key then behaves normally.
     */
    private val isAirpodsBluetooth by lazy { intent.getBooleanExtra(StringDecoder.decode(""), false) }

    private val launcherPresenter by lazy { LauncherPresenter(this) }

    override fun getLayoutId() = R.layout.activity_launcher

    /**
     * 跳转到游客模式页面
     */
    private fun navigateToGuestMode() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        finish()
    }

    /**
     * 执行启动回调：成功回调200，错误码为2时回调500，其他错误码原样回调（结束启动页）
     */
    private fun runWithLaunchCallback(callback: (Int) -> Unit) {
        // Turns the two callback outcomes into codes for initData: onSuccess gives 200, onError
        // with code 2 gives 500, and any other error code passes through unchanged, so 3 stays 3
        // and ends in finish().
        AppSdk.requestAd(this, object : LogoutCallback {
            override fun onSuccess() {
                callback(200)
            }
            override fun onError(code: Int) {
                callback(if (code == 2) 500 else code)
            }
        })
    }

    override fun onBackPressed() {
        //三方耳机状态屏蔽返回键禁止退出应用
        if (isAirpodsBluetooth){
            return
        }
        super.onBackPressed()
    }

    /**
     * 执行启动进度完成回调
     */
    fun runLaunchProgress(callback: () -> Unit) {
        // Animates the bar from its current value to 100 and calls callback only when 100 is
        // reached; the layout must contain a LaunchProgressBar with id progressLaunch.
        findViewById<LaunchProgressBar>(R.id.progressLaunch)
            .completeProgress(object : LaunchProgressBar.OnCompleteListener {
                override fun onComplete() = callback()
            })
    }

    override fun startLaunchProgress() {
        super.startLaunchProgress()
        val launchProgressBar = findViewById<LaunchProgressBar>(R.id.progressLaunch)
        // The gradient is applied only when the channel matches; in every other channel the bar
        // keeps its solid progress colour.
        if (AppSettings.channel == StringDecoder.decode("")) {
            launchProgressBar.setGradientColors(
                intArrayOf(
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode(""))
                )
            )
        }
        launchProgressBar.startProgress()
    }


    /**
     * 处理跳转首页逻辑
     */
    fun proceedToHome() {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        AppManager.incrementLaunchCount()
       launcherPresenter.start()
    }

    override fun initData() {
        // Only 200 continues to the home flow, and only 500 switches to guest mode; every other
        // code closes the launch screen without navigating anywhere.
        runWithLaunchCallback { callCode ->
            when(callCode){
                200 -> {
                    proceedToHome()
                }
                500 -> {
                    navigateToGuestMode()
                }
                else -> finish()
            }
        }
    }

    override fun shouldHideStatusBar(): Boolean {
        return false
    }
}
