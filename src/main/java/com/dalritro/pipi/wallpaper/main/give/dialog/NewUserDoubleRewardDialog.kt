/*
 * Full-screen popup with three actions, each routed through NewUserGiftManage: close, watch a
 * rewarded ad again, or claim a double reward. Watching again grants a week of VIP when the ad
 * succeeds and a free setup otherwise. Claiming double grants freeDoubleSetup whatever the ad
 * result. The close button and both ad callbacks all end in dismiss, which logs a tracking event
 * before the base dismissal.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import kotlinx.android.synthetic.main.dialog_new_user_double_reward.view.*

import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 双倍奖励弹框
 */
class NewUserDoubleRewardDialog(var mContext: Activity) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_new_user_double_reward

    override fun onCreate() {
        // The remaining count is written into the hint only when NewUserGiftManage does not report
        // -1; otherwise the hint keeps its layout text.
        if(NewUserGiftManage.getRemainingNum() != -1) vipHint.text = "${StringDecoder.decode("")}${NewUserGiftManage.getRemainingNum()}${StringDecoder.decode("")}"
        initViewEvent()
        trackEvent("", StringDecoder.decode(""))
    }

    private fun initViewEvent() {
        // 关闭弹窗
        close.setOnClickListener {_->
            WallPaperModuleHelper.recordSetCount(1)
            dismiss()
        }

        //再看一次
        onceMore.setOnClickListener { _ ->
            trackEvent(StringDecoder.decode(""))
            NewUserGiftManage.showMotivationalAd(this.mContext, StringDecoder.decode(""), StringDecoder.decode(""),  loadAdMasks, true) { success ->
                if (success)  NewUserGiftManage.showRewardDialog(mContext, RewardType.weekVip)
                else  NewUserGiftManage.showRewardDialog(mContext, RewardType.freeSetup)
                // Close and watch-again each record one set count, while the double-receive path
                // records none.
                WallPaperModuleHelper.recordSetCount(1)
                dismiss()
            }
        }
        //领取双倍
        doubleReceive.setOnClickListener { _ ->
            trackEvent(StringDecoder.decode(""))
            // The callback ignores the ad result, so the double reward is granted even when the ad
            // fails.
            NewUserGiftManage.showMotivationalAd(this.mContext, StringDecoder.decode(""), StringDecoder.decode(""),  loadAdMasks) {_ ->
                NewUserGiftManage.showRewardDialog(mContext, RewardType.freeDoubleSetup)
                dismiss()
            }
        }

    }


    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        super.dismiss();
    }

    private fun trackEvent(showContent: String, config: String = StringDecoder.decode("")) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), showContent, config)
        )
    }
}
