/*
 * Decides which pop-ups the main screen shows once it opens: an interstitial ad, and a chain of
 * KuYin subscription dialogs. The ad path needs two flags: requestPopCheck sets dialogPending,
 * onPageVisible sets pageVisible, and each then calls checkAndShowAd, so the ad appears only after
 * both have run, in either order. The KuYin path starts from an order-status query. An unfinished
 * order opens KuYinDialog, whose listener routes fail, close and success to three result dialogs.
 * Success first fetches the VIP day count, and closing its dialog leads to the guide dialog on
 * page 0.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdStateListener
import unnamed.DialogHelper
import unnamed.DialogStyle
import unnamed.InterstitialManager
import unnamed.KuYinListener
import unnamed.LoginState
import unnamed.NetCallbacks
import unnamed.PageInfo
import unnamed.ConfigProvider
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * 首页弹窗管理器
 *
 * 职责：
 * 1. 广告弹窗逻辑
 * 2. 酷音弹窗逻辑
 */
class MainPopHelper(var activity: MainActivity) {

    /** 是否已请求弹窗检查 */
    var dialogPending: Boolean = false

    /** 页面是否可见 */
    var pageVisible: Boolean = false

    private fun shouldSkipPop(): Boolean {
        return false
    }

    /**
     * 页面可见后执行弹窗检测
     */
    private fun onPageVisible() {
        // Set before the check so an earlier requestPopCheck call finds both flags true here.
        pageVisible = true
        checkAndShowAd()
    }

    /**
     * 检查并显示广告
     */
    private fun checkAndShowAd() {
        Tag.log(StringDecoder.decode("") + dialogPending + StringDecoder.decode("") + pageVisible + " ")
        // Either flag alone does nothing, so whichever of the two entry points runs second is the
        // one that actually shows the ad.
        if (dialogPending && pageVisible) {
            // The interstitial is shown only to users with no paid access and only when the
            // new-user float gift is not due.
            if (!AppManager.hasAnyPaidAccess()
                && !NewUserGiftManage.shouldShowFloatGift()
            ) {
                InterstitialManager.show(activity, object : AdStateListener() {
                    override fun call(state: AdStateEnum) {
                        // Show failure, finish and close all end the pop-up the same way, so
                        // onPopDismissed runs whether or not the ad was seen; other states are
                        // ignored.
                        when (state) {
                            AdStateEnum.SHOW_FAILED,
                            AdStateEnum.FINISH,
                            AdStateEnum.CLOSE -> {
                                onPopDismissed()
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * 弹窗关闭后的处理
     */
    fun onPopDismissed() {
    }

    /**
     * 显示初始弹窗
     */
    fun showInitialPop() {
        if ((AppManager.isIaaMode() && ConfigProvider.isEnabledFlag()) || !shouldSkipPop()) {
            onPageVisible()
            return
        }

        // Indexing an empty fragment list throws, and the catch below then still calls
        // onPageVisible so the ad check is not lost.
        try {
            val fragment = activity.fragments[0]
            if (fragment is MainFragment
                && !AppManager.isPaymentEnabled()
                && AppManager.getLoginType() == 2
                && AppManager.isChannelCode(316)
            ) {
                // This guide dialog holds back onPageVisible until its close callback fires, so
                // the ad check waits for the user to dismiss the guide.
                DialogHelper.DialogBuilder(activity)
                    .setStyle(DialogStyle())
                    .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                    .asCustom(GuideWallpaperSubjectDialog(activity,
                        object : GuideWallpaperSubjectDialog.CloseListener {
                            override fun close() {
                                onPageVisible()
                            }
                        }))
                    .show()
            } else {
                onPageVisible()
            }
        } catch (e: Exception) {
            onPageVisible()
        }
    }

    /**
     * 页面标签变化监听
     */
    fun onPageTagChanged(tag: PageInfo) {
        if (tag.info == PageTag.MAIN.info) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * 可能显示插屏广告
     */
    fun maybeShowInsertAd() {
        if (BaseActivity.topActivity == activity) {
            // The configured percentage falls back to 50 when there is no ad config or no value.
            val showProb = AdManager.adConfig?.queryIndexShowProbability ?: 50
            // Gives an integer from 0 to 99.
            val random = (Math.random() * 100).toInt()
            Tag.log(StringDecoder.decode("") + random + StringDecoder.decode("") + showProb)

            // With showProb 30, values 0–29 pass, a 30% chance; 100 always shows and 0 never does.
            if (random < showProb) {
                AdController.AdControllerBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.INSERT
                ).enableForceShow().enableShowOnLoad()
                    .build()
                    .loadAd(activity)
            }
        }
    }

    /**
     * 显示酷音引导弹窗
     */
    private fun showKyGuide() {
        // Jumps to page 0 without animation before showing the non-cancelable guide, so it appears
        // over the main tab.
        if (activity.isReady() && activity.fragments[0] is MainFragment) {
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(KYGuideDialog(activity))
                .show()
        }
    }

    /**
     * 显示酷音弹窗
     */
    private fun showKuYinDialog() {
        val isFirstDayUser = AppManager.isFirstDayUser()
        Tag.log(StringDecoder.decode("") + isFirstDayUser + StringDecoder.decode("") + LoginState.isLoggedIn())

        // First-day users and logged-in users never get the KuYin offer.
        if (AppManager.isFirstDayUser() || LoginState.isLoggedIn()) {
            return
        }
        DialogHelper.DialogBuilder(activity)
            .asCustom(KuYinDialog(activity, object : KuYinListener {
                // Each outcome of the offer dialog opens its matching result dialog: failure,
                // still opening (on close), or success.
                override fun fail() {
                    showKyFail()
                }

                override fun close() {
                    showKyOpened()
                }

                override fun success() {
                    showKySuccess()
                }
            })).show()
    }

    /**
     * 检查酷音订单状态
     */
    private fun checkKyOrder() {
        WallpaperJsBridge().getOrderStatus(object : NetCallbacks.JsonCallback {
            override fun onSuccess(`object`: JSONObject?) {
                val bean = `object`?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), KyOrderBean::class.java)
                }
                // Null is not 1, so a null response or an unparsable order also opens the offer
                // dialog; only status 1 suppresses it.
                if (bean?.orderStatus != 1) {
                    Tag.log(StringDecoder.decode("") + bean?.orderStatus)
                    showKuYinDialog()
                }
            }

            // A failed status request shows nothing.
            override fun onFailure(msg: JSONObject?) {
            }
        })
    }

    /**
     * 显示开通失败弹窗
     */
    private fun showKyFail() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(KYFailDialog(activity) {})
            .show()
    }

    /**
     * 显示开通成功弹窗
     */
    private fun showKySuccess() {
        // The success dialog waits for the day count and is skipped if no positive count arrives;
        // closing it opens the guide.
        fetchVipDays { day ->
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(KYSuccessDialog(activity) {
                    showKyGuide()
                }.apply { dayNum = day })
                .show()
        }
    }

    /**
     * 显示开通中弹窗
     */
    private fun showKyOpened() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(KYOpenedDialog(activity) {})
            .show()
    }

    /**
     * 获取VIP天数
     */
    private fun fetchVipDays(callback: (Int) -> Unit) {
        // Dismissed on both success and failure below.
        AppManager.requestVipDays(activity = activity)
        WallpaperJsBridge().getVipDays(object : NetCallbacks.JsonCallback {
            override fun onSuccess(`object`: JSONObject?) {
                AppManager.dismissProgressBar(activity)
                // Refreshes the app mode after a successful response, before the day count is
                // read.
                AppManager.refreshAppMode()
                val vipBean =
                    `object`?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), KyVipBean::class.java) }
                // A missing body or day field becomes 0, which suppresses the callback.
                val day = vipBean?.day ?: 0
                if (day > 0) {
                    callback(day)
                }
            }

            override fun onFailure(`object`: JSONObject?) {
                AppManager.dismissProgressBar(activity)
            }
        })
    }

    /**
     * 请求弹窗检查
     */
    fun requestPopCheck() {
        // Marks the check as requested so a later onPageVisible can still show the ad if the page
        // is not yet visible.
        dialogPending = true
        checkAndShowAd()
    }
}
