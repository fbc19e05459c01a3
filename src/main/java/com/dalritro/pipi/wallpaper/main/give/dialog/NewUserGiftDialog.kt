/*
 * Full-screen new-user gift popup that leads to a rewarded ad and then to a reward dialog chosen
 * by the ad result. Paid users see the close button and info text at once and get no automatic ad.
 * Other users see the close button only after a configured delay, and the ad starts on its own
 * after a second configured delay. The main-thread handler holds that pending automatic start, and
 * both buttons clear it so a manual action cancels it. Dismissal marks the gift as shown on the
 * first close and then always runs closeCallBack.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import kotlinx.android.synthetic.main.dialog_new_user_gift.view.*

import unnamed.EventTracker3
import unnamed.StringDecoder

class NewUserGiftDialog(
    var mContext: Activity,
    val source:TriggerSource,
    var closeCallBack: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_new_user_gift

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        setupCloseView()
        bindClickListeners()
        scheduleAutoExtract()
    }

    fun setupCloseView() {
        tvInfo.visibility = if (AppManager.hasAnyPaidAccess()) View.VISIBLE else View.GONE
        // A missing config or a time of 0 shows the close button with no delay; a time of 5
        // becomes 5000 ms.
        val time = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        if (AppManager.hasAnyPaidAccess()) {
            // 会员用户直接展示关闭按钮
            close?.visibility = View.VISIBLE
        } else {
            // 延迟后显示关闭按钮
            close?.postDelayed(
                {
                    close?.visibility = View.VISIBLE
                },
                time * 1000L
            )
        }
    }

    fun bindClickListeners() {
        // 关闭弹窗
        close.setOnClickListener { _ ->
            handler.removeCallbacksAndMessages(null)
            dismiss()
        }

        // 点击开心收下弹出激励视频
        extract.setOnClickListener { _ ->
            handler?.removeCallbacksAndMessages(null)
            trackEvent(StringDecoder.decode(""))
            showAd(false)
        }
    }



    // 非 VIP 用户在配置的秒数后自动触发激励视频
    private fun scheduleAutoExtract() {
        if (AppManager.hasAnyPaidAccess()) {
            return // VIP 用户不自动触发
        }
        // Without a config no automatic ad is scheduled, and a delay of 0 or less also skips it.
        if (AdManager.adConfig == null) return
        val delay = AdManager.adConfig?.newUserGiftShowAdTime ?: 0
        if (delay > 0) {
            handler.postDelayed(
                {
                    trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    showAd(true)
                },
                delay * 1000L
            )
        }
    }


    private fun showAd(auto: Boolean) {
        Tag.log("${StringDecoder.decode("")}$auto ")
        // The ad slot depends on whether the popup was triggered by the first wallpaper setup.
        val adSlot = if (source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decode("") else StringDecoder.decode("")
        NewUserGiftManage.showMotivationalAd(
            mContext,
            adSlot,
            StringDecoder.decode(""),
            loadAdMasks,
            true
        ) { success ->
            Tag.log(StringDecoder.decode("") + success)
            grantReward(success)
            dismiss()
        }
    }

    /**
     * grantReward runs before dismiss marks the gift as shown, so a failed ad on the first showing
     * yields firstReward, while failures on later showings open the double-reward dialog.
     */
    private fun grantReward(success: Boolean) {
        if (success) {
            //开始奖励会员
            NewUserGiftManage.showRewardDialog(mContext, RewardType.weekVip)
        } else {
            // isShown 为 true 时弹双倍奖励弹框，否则发放首次奖励
            if (NewUserGiftManage.isShown()) {
                NewUserGiftManage.showDoubleRewardDialog(mContext)
            } else {
                NewUserGiftManage.showRewardDialog(mContext, RewardType.firstReward)
            }
        }

    }

    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        // onDismissed runs only on the first dismissal, while closeCallBack runs on every
        // dismissal.
        if (!NewUserGiftManage.isShown()) {
            NewUserGiftManage.markShown()
            NewUserGiftManage.onDismissed()
        }
        closeCallBack()
        super.dismiss();
    }


    /**
     * Every event carries the trigger source's name, which the double-reward dialog's events do
     * not include.
     */
    private fun trackEvent(showContent: String, config: String = StringDecoder.decode("")) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                showContent,
                config,
                source = source.sourceName.toString()
            )
        )
    }
}
