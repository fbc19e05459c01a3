/*
 * Runs a new-user gift promotion: a floating entry view on the home screen, gift and reward
 * dialogs, rewarded ads, and gift and user data fetched through WallpaperJsBridge. onHomeEntered
 * stores the float view and wires its clicks. If a preferences flag says the gift was already
 * shown, it calls onDismissed; otherwise it opens the gift dialog. Once attached as a RecyclerView
 * scroll listener, the object reveals the float view while scrolling and schedules onDismissed 1.5
 * s after scrolling stops. Being an object, floatView, giftBean and giftInfo are shared across the
 * whole process.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.WallpaperTypeHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdPreloader
import unnamed.CustomToast
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.ViewAnimator
import unnamed.WallpaperJsBridge

/**
 * The lint suppression applies to floatView, a View held by this process-wide object;
 * removeFloatView clears that reference.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    /**
     * Holds the user count and list from refreshIfStale; it stays null until a fetch succeeds and
     * becomes null again if a success callback gets null json.
     */
    private var giftInfo: GiftUserInfo? = null
    /**
     * Preference key for the flag read by isShown and written by markShown.
     */
    private val prefKeyShown = StringDecoder.decode("")

    private var floatView: View? = null
    /**
     * Task progress set by fetchGiftInfo and read by getRemainingNum and isTaskDone; null until
     * fetched.
     */
    private var giftBean: NewUserGiftBean? = null
    /**
     * Bound to the looper of the thread that first touches this object; only the delayed dismiss
     * posts use it.
     */
    private val handler = Handler(Looper.myLooper()!!)

    private fun onFloatViewClick(it: View) {
        // Reports a click event, then opens the gift dialog on the top activity with the FloatView
        // source.
        EventTracker3.report(
            StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    fun onHomeEntered(floatView: View) {
        // VIP users get neither the float view nor the dialog.
        if (AppManager.hasVipTypeOne()) {
            return
        }

        // A null adConfig makes the comparison null != 0, which is true, so a missing config still
        // enables the gift.
        if (
        // 广告未关闭
            AdManager.canShowAd()
            && AdManager.adConfig?.showNewUserGift != 0
        ) {
            this.floatView = floatView
            bindFloatView()
            // When already shown, the view stays wired but no dialog opens.
            if (isShown()) {
                onDismissed()
                return
            }
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
        }
    }

    /**
     * Milliseconds of the last successful refreshIfStale fetch; failures do not update it.
     */
    private var lastFetchTime = 0L

    // Gift Dialog Manager

    fun showNewUserGiftDialog(activity: Activity, source: TriggerSource, closeCallBack: () -> Unit = {}) {
        // Because the dialog is not cancelable, it closes only through its own controls, which
        // invoke closeCallBack.
        DialogBuilder(activity).setCancelable(false)
            .setDialog(NewUserGiftDialog(activity, source) { closeCallBack() }).show()
    }

    fun showRewardDialog(activity: Context, type: RewardType) {
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException.
        DialogBuilder(activity).setCancelable(false)
            .setDialog(NewUserRewardDialog(activity as Activity, type)).show()
    }

    fun showDoubleRewardDialog(activity: Context) {
        DialogBuilder(activity).setCancelable(false)
            .setDialog(NewUserDoubleRewardDialog(activity as Activity)).show()
    }

    fun showMotivationalAd(
        activity: Context,
        adPosition: String,
        pageName: String,
        loadingView: View? = null,
        refreshTask: Boolean = false,
        callback: (Boolean) -> Unit
    ) {
        // The loading view stays visible until the ad either shows or fails.
        loadingView?.visibility = View.VISIBLE
        AdController.AdControllerBuilder(adPosition, pageName, AdType.MOTIVATIONAL)
            .enableShowOnLoad()
            .setListener(object : AdControllerListener() {
                // Per-ad flag: closing the ad before a reward means the callback never runs.
                private var rewarded = false

                override fun onAdClosed(controller: AdController) {
                    EventTracker3.report(
                        StringDecoder.decode(""), EventTracker3.buildEvent(
                            StringDecoder.decode(""),
                            pageName,
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                        )
                    )
                    if (rewarded) {
                        // Reads giftBean as it stands at close; the refresh started in onAdShowed
                        // is asynchronous.
                        callback(isTaskDone())
                    }
                }

                override fun onRewarded(controller: AdController) {
                    rewarded = true
                }

                override fun onAdFailed(controller: AdController) {
                    // On failure the callback is never invoked; only the loader is hidden and a
                    // toast shown.
                    loadingView?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdShowed(controller: AdController) {
                    // Extra ads are loaded on the top activity, which may differ from the activity
                    // passed in.
                    if (AdManager.isExtraAdEnabled()) {
                        val topActivity = ActivityUtils.getTopActivity()
                        AdController.AdControllerBuilder(AdTag.AD_22020)
                            .enableShowOnLoad().build().loadAd(topActivity)
                        AdPreloader.preload(topActivity, AdTag.AD_11006)
                        AdController.AdControllerBuilder(AdTag.AD_20004)
                            .enableShowOnLoad().build().loadAd(topActivity)
                    }
                    EventTracker3.report(
                        StringDecoder.decode(""), EventTracker3.buildEvent(
                            StringDecoder.decode(""),
                            pageName,
                            action = StringDecoder.decode(""),
                        )
                    )
                    loadingView?.visibility = View.GONE
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    // With refreshTask set, task progress is refetched once the ad appears.
                    if (refreshTask) {
                        fetchGiftInfo()
                    }
                }

                override fun onAdClicked(controller: AdController) {
                }
            }).build().loadAd(activity as Activity)
    }

    fun getRemainingNum(): Int {
        // Remaining count is needNum minus completeNum, e.g. 5 − 2 = 3; the result is −1 before
        // any fetch.
        return giftBean?.let { it.needNum - it.completeNum } ?: -1
    }

    private fun isTaskDone(): Boolean {
        // Only taskStatus 2 counts as done; the result is false with no bean.
        return giftBean?.let { it.taskStatus == 2 } ?: false
    }

    fun getActivityUserCount(): Int {
        // Returns 5600 when giftInfo has not been fetched.
        return giftInfo?.activityUserCount ?: 5600
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        return giftInfo?.activityUserList ?: ArrayList()
    }

    fun isNewUserGiftAvailable(): Boolean {
        // Uses the same gates as shouldShowFloatGift except the shown flag, and additionally
        // requires an AllWallpaper set count of exactly 1.
        return !AppManager.hasVipTypeOne()
                && AdManager.canShowAd()
                && AdManager.adConfig?.showNewUserGift != 0
                && WallpaperTypeHelper.getTypeSetCount(WallpaperEnumType.AllWallpaper) == 1
    }

    // Float View
    fun shouldShowFloatGift(): Boolean {
        return !AppManager.hasVipTypeOne()
                && AdManager.canShowAd()
                && AdManager.adConfig?.showNewUserGift != 0
                && !isShown()
    }

    private fun fetchGiftInfo() {
        // The request body carries two fields, the second fixed at 0.
        val jsonData = JSONObject()
        jsonData.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonData.put(StringDecoder.decode(""), 0)
        WallpaperJsBridge().postJson(jsonData, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Parses one string field of the response into NewUserGiftBean; a null json clears
                // giftBean, and app mode is refreshed either way.
                giftBean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("VVVCWQ==")),
                        NewUserGiftBean::class.java
                    )
                }
                AppManager.refreshAppMode()
            }

            // A failure leaves giftBean unchanged.
            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    private fun bindFloatView() {
        // Each lookup uses ?., so a null floatView or a missing child id skips that step.
        floatView?.findViewById<TextView>(R.id.freeRewardsText)?.text =
            StringDecoder.decode("")
        floatView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView>(R.id.freeRewardsClose)
            ?.setOnClickListener { onFloatCloseClick(it) }
        floatView?.setOnClickListener { onFloatViewClick(it) }
    }

    private fun onFloatCloseClick(it: View) {
        // Dropping the reference makes later revealFloatView calls no-ops until onHomeEntered
        // binds a view again.
        removeFloatView()
    }

    private fun showFloatViewAnimated() {
        // Runs a 200 ms entrance animation on the bound view.
        ViewAnimator.animateIn(floatView!!, 200L)
    }

    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        // Clearing the reference after hiding stops later posts from touching the detached view.
        floatView = null
    }

    fun removeFloatView() {
        // Posting to the view's queue runs the hide on its UI thread after pending work.
        floatView?.post {
            hideFloatView()
        }
    }

    fun revealFloatView() {
        // The view is revealed only after the shown flag has been set.
        if (!isShown()) {
            return
        }
        floatView?.post {
            showFloatViewAnimated()
        }
    }

    // 业务逻辑层 从滑动到定时器倒计时

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // When scrolling stops, onDismissed runs 1500 ms later unless scrolling resumes first.
            handler.postDelayed({ dismissAfterDelay() }, 1500)
        } else {
            revealFloatView()
            // Any non-idle state cancels every pending post on the handler, so each new scroll
            // restarts the 1.5 s countdown.
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun dismissAfterDelay() {
        onDismissed()
    }

    fun onDismissed() {
    }

    fun refreshIfStale() {
        // 预填充 数据位 若无
        if (giftInfo == null || System.currentTimeMillis() - lastFetchTime > 10000) {
            WallpaperJsBridge().getUserInfo(object : NetCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftInfo = json?.let {
                        GsonUtils.fromJson(
                            it.optString(StringDecoder.decode("VVVCWQ==")),
                            GiftUserInfo::class.java
                        )
                    }
                }

                override fun onFailure(json: JSONObject?) {
                }

            })
        }
    }

    fun isShown(): Boolean {
        // Defaults to false before markShown has ever run.
        return SPUtils.getInstance().getBoolean(prefKeyShown, false)
    }

    fun markShown() {
        SPUtils.getInstance().put(prefKeyShown, true)
    }

    fun attachScrollListener(view: RecyclerView) {
        // No listener is added unless onHomeEntered has already bound a float view.
        if (floatView == null) return
        view.addOnScrollListener(this)
    }
}
