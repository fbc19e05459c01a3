/*
 * Runs the launcher's startup as a chain of steps on the main thread and then leaves the launch
 * screen for the right next screen. Each step is a message code handled by a Handler on the main
 * looper. Network and SDK callbacks post the next code, on success and on failure alike, so a
 * failed request never stalls startup. The order is: init, AB code, widgets and main tab, ad
 * switch, app config, platform info, app state and playlist, video ringtone, then the ad or
 * paywall decision. The shared `navigated` flag lets only one exit path start a screen and finish
 * the activity.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbCodeManager
import unnamed.AdLoadListener
import unnamed.AdReporter2
import unnamed.AdRequestConfig
import unnamed.AdResult
import unnamed.showAd
import unnamed.AppSdk
import unnamed.Callback3
import unnamed.ChannelCallback
import unnamed.ChannelNameResolver
import unnamed.ExternalLauncher
import unnamed.HttpClient
import unnamed.ImageLoaderInitializer
import unnamed.IntentFactory
import unnamed.IntentHandler
import unnamed.LogoutCheckListener
import unnamed.NatureTabsProvider
import unnamed.NetCallbacks
import unnamed.OperationScheduler
import unnamed.PaywallState
import unnamed.PrivacyManager
import unnamed.PushManager
import unnamed.TagHolder
import unnamed.WallpaperPlaylist
import unnamed.AppEnvironment
import unnamed.AdPreloader
import unnamed.StringDecoder

/**
 * Holds the launch activity so it can read the launch intent and start screens; setActivity can
 * swap it while messages are still queued.
 */
class LauncherPresenter(private var activity: MyLauncherActivity) {
    /**
     * Set by whichever of navigateNext or openLaunchVip runs first; later calls do nothing, so
     * repeated ad callbacks cannot start two screens or finish twice.
     */
    private var navigated = false

    // Launch steps run one after another; each step posts the next message when done.
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Posting a code here, rather than calling the next step directly, makes results from
        // background callbacks run on the main thread.
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == LaunchMessage.INIT.code) {
                initApp()
            } else if (what == LaunchMessage.REQUEST_AB_CODE.code) {
                fetchAbTest()
            } else if (what == LaunchMessage.REQUEST_MAIN_TAB.code) {
                // Widget refresh happens once per launch, at the same step as the main tab request
                // and before its response.
                refreshWidgets()
                requestMainTabConfig()
            } else if (what == LaunchMessage.REQUEST_AD_SWITCH.code) {
                requestAdSwitch()
            } else if (what == LaunchMessage.REQUEST_APP_CONFIG.code) {
                requestAppConfig()
            } else if (what == LaunchMessage.REQUEST_PLATFORM_INFO.code) {
                requestPlatformInfo()
            } else if (what == LaunchMessage.REQUEST_USER_INFO.code) {
                requestAppState()
            } else if (what == LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code) {
                requestVideoRingtone()
            } else if (what == LaunchMessage.EXECUTE_AD_AND_GO.code) {
                // Runs right before the paywall or ad decision, after every config request in the
                // chain has been answered or has failed.
                PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()
                executeAdAndGo()
            }
        }
    }

    /**
     * True when there are no playlist wallpapers and the intent is not a day-recommend push, a
     * custom push or an external launch. In any other case the result is just whether the intent
     * is tagged. For example, a push intent without a tag gives false, so the widget popup and the
     * launch paywall are skipped.
     */
    private fun isNormalLaunch(): Boolean {
        return if (!WallpaperPlaylist.hasWallpapers() &&
            !DayRecommendActivity.isPushIntent(activity.intent) &&
            !PushNotificationCustomManager.isFromPush(activity.intent) &&
            !ExternalLauncher.isExternalIntent(activity.intent)
        ) {
            true
        } else {
            TagHolder.isTagged(activity.intent)
        }
    }

    /**
     * The playlist load starts only after AppManager reports a state, and the chain goes on only
     * when that load finishes.
     */
    private fun requestAppState() {
        AppManager.registerStateCallback(object : AppManager.StateCallback {
            override fun call(state: Int) {
                Tag.log(StringDecoder.decode("") + state)
                WallpaperPlaylist.startLoad(object : WallpaperPlaylist.FinishCallback {
                    override fun onFinish() {
                        postMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * Parses the ad switch from the response and turns ads on or off before asking for the app
     * config.
     */
    private fun requestAdSwitch() {
        HttpClient().fetchAdSwitch(object : NetCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                val adSwitch = if (obj == null) null else GsonUtils.fromJson(
                    obj.optString(StringDecoder.decode("")),
                    AdBean::class.java
                )
                Tag.logDefault(StringDecoder.decode("") + adSwitch?.adOpenState)
                // A missing body, field or value counts as 1 and enables ads. Any value other than
                // 0 or 1 leaves the ad state unchanged. For example, adOpenState 2 matches neither
                // branch.
                when (adSwitch?.adOpenState ?: 1) {
                    0 -> AdManager.disable()
                    1 -> AdManager.enable()
                }
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onFailure(obj: JSONObject?) {
                Tag.logDefault(StringDecoder.decode(""))
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Runs as soon as the switch request is sent, without waiting for its answer.
        AdManager.fetchAdConfig()
    }

    /**
     * The callback's state is ignored, so the chain goes on whatever the AB code request returns.
     */
    private fun fetchAbTest() {
        AbCodeManager.requestAbCode(object : Callback3<Int> {
            override fun call(state: Int) {
                postMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    /**
     * Decides, once the launch progress finishes, whether to go straight on, show the launch ad
     * first, or open the launch paywall.
     */
    private fun executeAdAndGo() {
        AdPreloader.attach(activity)
        activity.runLaunchProgress {
            val manager = AppManager
            // VIP type one users skip both the ad and the paywall.
            if (manager.hasVipTypeOne()) {
                navigateNext()
            } else {
                // When payment is enabled, the ad path is always taken and the paywall branch
                // below is never checked.
                if (manager.isPaymentEnabled()) {
                    showLaunchAd {
                        navigateNext()
                    }
                }
                else if (!PaywallState.isPaywallShown() && isNormalLaunch()
                    && !manager.hasAnyPaidAccess() && (manager.isIapMode()
                            || manager.isIaaMode() && !manager.isFirstDayUser())
                ) {
                    // Reached only when the paywall has not been shown, the launch is normal, the
                    // user has no paid access, and either IAP mode is on or IAA mode is on for a
                    // user past the first day. Because && binds tighter than ||, IAP mode alone is
                    // enough, while IAA mode on day one is not.
                    openLaunchVip()
                } else {
                    showLaunchAd {
                        navigateNext()
                    }
                }
            }
        }
    }

    /**
     * Picks the target screen from the intent in fixed priority order and then finishes the
     * launcher.
     */
    private fun navigateNext() {
        if (!navigated) {
            navigated = true
            // Login type one with queued wallpapers goes to the detail page ahead of any push or
            // external intent.
            if (AppManager.isLoginTypeOne() && WallpaperPlaylist.hasWallpapers()) {
                WallpaperPlaylist.openDetailPage(activity)
            } else {
                if (DayRecommendActivity.isPushIntent(activity.intent)) {
                    DayRecommendActivity.startActivity(activity, true)
                } else if (PushNotificationCustomManager.isFromPush(activity.intent)) {
                    PushNotificationCustomManager.startActivity(activity, activity.intent)
                } else if (ExternalLauncher.isExternalIntent(activity.intent)) {
                    ExternalLauncher.startActivity(activity, activity.intent)
                } else if (TagHolder.isTagged(activity.intent)) {
                    val tag = activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                    activity.startActivity(IntentFactory.createIntent(activity, tag))
                } else {
                    // The boolean read from the launch intent is passed on to MainActivity, and it
                    // defaults to false when absent.
                    val isPush = activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra(StringDecoder.decode(""), isPush)
                    activity.startActivity(intent)
                }
            }
            // Runs after every branch, so the launcher is closed once the next screen has been
            // requested.
            activity.finish()
        }
    }

    /**
     * Sets the event helper before starting GrantVipAct so the new screen can read it, then closes
     * the launcher.
     */
    private fun openGrantVip(activity: MyLauncherActivity) {
        try {
            BaseVipActivity.setEventHelper(EventHelper().apply { fromPage = StringDecoder.decode("") })
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            // Any exception is only printed, so the launcher stays open and navigated is left
            // unchanged.
            e.printStackTrace()
        }
    }

    /**
     * Loads the launch ad and calls onDone when it finishes loading, is skipped, times out or is
     * clicked. Several of these can fire for one ad, and the navigated guard in navigateNext makes
     * every call after the first a no-op.
     */
    private fun showLaunchAd(onDone: () -> Unit) {
        AdResult.Builder(AdTag.AD_11001).setListener(object : AdLoadListener {
            var shouldInvoke = true

            override fun onAdLoaded(result: AdResult) {
                if (shouldInvoke) {
                    onDone()
                }
            }

            // Shows the ad container before handing its view to the ad, so the ad is drawn into a
            // visible layout.
            override fun onAdReady(result: AdResult) {
                val params = AdRequestConfig()
                params.setBannerContainer(activity.findViewById(R.id.flLaunch4Ad))
                activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                result.showAd(activity, params)
            }

            override fun onAdSkipped(result: AdResult) {
                if (shouldInvoke) {
                    onDone()
                }
            }

            override fun onAdTimeout(result: AdResult) {
                onDone()
            }

            override fun onAdClicked(result: AdResult) {
                onDone()
            }

            override fun onAdDismissed(result: AdResult) {
                super.onAdDismissed(result)
            }
        }).build().loadAd(activity)
    }

    /**
     * Sends an empty message whose code is the step's code, for the handler to run.
     */
    private fun postMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * On success, the main tab config is stored even when the body is null. On failure, setMainTab
     * is not called.
     */
    private fun requestMainTabConfig() {
        HttpClient().fetchMainTab(object : NetCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                val tab = if (obj == null) null else GsonUtils.fromJson(
                    obj.optString(StringDecoder.decode("")),
                    MainTabBean::class.java
                )
                Tag.log(StringDecoder.decode(""))
                AppManager.setMainTab(tab)
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onFailure(obj: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * Shares the navigated guard with navigateNext, so after one of them runs the other does
     * nothing.
     */
    private fun openLaunchVip() {
        if (!navigated) {
            navigated = true
            val helper = EventHelper().apply { fromPage = PageTag.LAUNCH.des }
            GrantVipForLaunchAct.launch(activity, helper)
            // Marked before finishing so that later launches fail the isPaywallShown check and
            // take the ad path.
            PaywallState.markShown()
            activity.finish()
        }
    }

    /**
     * Last network step; both outcomes move on to the ad and navigation decision.
     */
    private fun requestVideoRingtone() {
        HttpClient().fetchVideoRingtone(object : NetCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                val config = if (obj == null) null else GsonUtils.fromJson(
                    obj.optString(StringDecoder.decode("")),
                    VideoRingtoneConfig::class.java
                )
                // A null config leaves any earlier ringtone config in place.
                if (config != null) {
                    AppManager.setRingtoneConfig(config)
                }
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onFailure(obj: JSONObject?) {
                Tag.logDefault(StringDecoder.decode(""))
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * Asks the scheduler for due operations every time, but shows the widget popup only on a
     * normal launch.
     */
    private fun refreshWidgets() {
        OperationScheduler.fetchDueOperations()
        if (isNormalLaunch()) {
            WidgetPopHelper.show(activity)
        }
    }

    /**
     * Runs the given function when the SDK check returns false or reports a logout. A true result
     * drops the function, and the chain then stops at this point.
     */
    fun checkPermissions(function: () -> Unit) {
        AppSdk.checkPermissions(activity, object : LogoutCheckListener {
            override fun onResult(result: Boolean) {
                if (!result) {
                    function()
                }
            }

            override fun onLogout() {
                function()
            }
        })
    }

    /**
     * First step. It sets up services and reads the launch intent, and the chain continues only
     * when AppEnvironment calls back and the permission check allows it.
     */
    private fun initApp() {
        // Main screen ads start off here, and this method never turns them back on.
        MainActivityAdManage.setAdEnabled(false)
        Widget4DynamicWallpaperManager.restoreWidgets(activity)
        AdReporter2.reportLaunch()
        ImageLoaderInitializer.init(activity.application)
        PrivacyManager.checkPrivacy()
        PushManager.initPush(activity.applicationContext)
        IntentHandler.handle(activity.intent)
        // A missing extra becomes an empty fragment name, so the tabs provider never gets null.
        val fragmentName = activity.intent.getStringExtra(StringDecoder.decode("")) ?: ""
        NatureTabsProvider.setSelectedFragmentName(fragmentName)
        // If this listener fires more than once, the AB step and all later steps are posted again.
        AppEnvironment.addListener(object : Callback3<Int> {
            override fun call(state: Int) {
                checkPermissions {
                    PayManager.getVipProduct4SinglePay()
                    postMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }
        })
        ChannelNameResolver.setCallback(object : ChannelCallback {
            override fun onChannelResult(i: Int, str: String?) {
                Tag.log(StringDecoder.decode("") + i + StringDecoder.decode("") + str)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    /**
     * Waits for the platform info load to finish before asking for the app state.
     */
    fun requestPlatformInfo() {
        AdManager.loadPlatformInfo {
            postMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }


    /**
     * Reads the inner ad config from the response and stores it before asking for platform info.
     */
    fun requestAppConfig() {
        HttpClient().fetchAppConfig(object : NetCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                Tag.log(StringDecoder.decode("") + obj)
                val config = if (obj == null) null else GsonUtils.fromJson(
                    obj.optString(StringDecoder.decode("")),
                    InnerAdConfigBean::class.java
                )
                // Called even when the body is null, so a bodiless success passes null to
                // AdManager.
                AdManager.setAdConfig(config)
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onFailure(obj: JSONObject?) {
                Tag.log(StringDecoder.decode("") + obj)
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * Entry point; nothing runs until this posts the first step.
     */
    fun start() {
        postMessage(LaunchMessage.INIT)
    }

    fun setActivity(activity: MyLauncherActivity) {
        this.activity = activity
    }

    /**
     * Removes every pending step message, so the chain stops where it is; a callback that arrives
     * later can still post the next step.
     */
    fun clearMessages() {
        handler.removeCallbacksAndMessages(null)
    }

    fun getActivity(): MyLauncherActivity {
        return activity
    }

}
