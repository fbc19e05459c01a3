/*
 * Shows a centred popup that counts rewarded ad views toward a free chance and lets the user claim
 * it once the target count is reached. onShow loads the saved count, and refreshViews redraws the
 * texts, icon and progress from curPercent. refreshViews also flips dialogState to 1 at the
 * target, so the unlock button changes from starting an ad to confirming. Each reward adds one
 * view, saves it through FreeVipHelper and redraws. Clicks and every redraw report tracking events
 * built from objectId, stateStr and percent.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdManager
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.Task

/**
 * callback receives onConfirm after a claim and onCancel when the dialog is closed before the
 * target is reached; it may be null.
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: Task?
) : BaseCenterPopupView(activity) {

    /**
     * Target number of ad views: 3 when ChannelUtils.activeChannel is true, otherwise 5, evaluated
     * once per dialog.
     */
    val maxPercent: Int by lazy {
        if (ChannelUtils.activeChannel) 3 else 5
    }

    //已完成的广告观看次数
    var curPercent = 0
    // 1 表示观看次数已满，可领取
    var dialogState = 0
    /**
     * Whole-number percentage, truncated: 1 of 3 gives 33 and 2 of 5 gives 40; any count above the
     * target, or a target of zero or less, reads as 100.
     */
    private val percent: Int
        get() = if (maxPercent > 0 && curPercent <= maxPercent) {
            ((curPercent.toFloat() / maxPercent) * 100).toInt()
        } else {
            100
        }

    /**
     * Tracking object id chosen by the helper's actionType; only 0, 1, 2 and 5 map to decoded
     * text, and any other value or a null helper yields an empty string.
     */
    private val objectId: String
        get() = when (eventHelper?.actionType) {
            0 ->StringDecoder.decode("")
            1 ->StringDecoder.decode("")
            2 ->StringDecoder.decode("")
            5 ->StringDecoder.decode("")
            else -> ""
        }

    /**
     * Three-way split: no views yet, exactly at the target, or anything else, which also covers
     * counts past the target.
     */
    private val stateStr: String
        get() = when (curPercent) {
            0 ->StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else ->StringDecoder.decode("")
        }

    private val buttonStr: String
        get() = when (curPercent) {
            0 ->StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else ->StringDecoder.decode("")
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    /**
     * The saved count is loaded only when the helper has a bean; without one, curPercent stays 0,
     * refreshViews is skipped and the layout's own texts remain.
     */
    override fun onShow() {
        super.onShow()
        eventHelper?.bean?.let {
            // Reads record type 1; a missing record counts as zero views.
            curPercent = FreeVipHelper.getRecord(it.execId, 1)?.playVideoCount ?: 0
            refreshViews()
        }
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener { v ->
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    buttonStr,
                    StringDecoder.decode(""),
                    objectId,
                    stateStr,
                    maxPercent,
                    "$percent%",
                    eventHelper?.beanType ?: "",
                )
            )

            // Only refreshViews sets dialogState to 1, at the target, so before that every click
            // starts another ad.
            when (dialogState) {
                0 -> showRewardAd()//观看广告
                1 -> {
                    callback?.onConfirm()
                    dismiss()
                }

            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectId,
                    stateStr,
                    maxPercent,
                    "$percent%",
                    eventHelper?.beanType ?: "",
                )
            )

            // Closing after the target dismisses without onCancel, and onConfirm is not sent
            // either.
            if (dialogState != 1) {
                callback?.onCancel()
            }

            dismiss()
        }
    }

    /**
     * Matches the exact count: 0 and maxPercent get their own texts and icons, and every other
     * count shows the current/target form; reaching exactly maxPercent is the only path that sets
     * dialogState to 1.
     */
    private fun refreshViews() {
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text =StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text =StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text =StringDecoder.decode("") + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text =StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text =StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text =StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                dialogState = 1
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text =StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text =StringDecoder.decode("")
                // For 2 of 5 views this appends "2/5)" to the decoded prefix.
                findViewById<TextView>(R.id.tvUnlock).text =StringDecoder.decode("") +
                        "" + curPercent + "/" + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // Reads percent once so the label, progress bar and event share one value; for 2 of 5
        // views all show 40.
        val percent = percent
        findViewById<TextView>(R.id.tvPercent).text = "$percent%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent
        // Reported on every redraw, after the initial load and after each reward, with an empty
        // button field.
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                objectId,
                stateStr,
                maxPercent,
                "$percent%",
                eventHelper?.beanType ?: ""
            )
        )
    }

    /**
     * Saves the given count under the bean's execId; the parameter shadows the field. Without a
     * bean nothing is saved, so progress lasts only as long as this dialog.
     */
    private fun pushProgress(curPercent: Int) {
        eventHelper?.bean?.let {
            FreeVipHelper.updateRecord(it.execId, curPercent)
        }
    }

    /**
     * Builds a forced-show ad for AD_44030 and loads it; its outcome arrives only through the
     * listener callbacks below.
     */
    private fun showRewardAd() {
        AdManager.preload()
        AdController.AdControllerBuilder(AdTag.AD_44030)
            .enableForceShow()
            .setListener(object : AdControllerListener() {

                // Adds one view, saves it, then redraws, which sets dialogState to 1 once the
                // count reaches maxPercent.
                override fun onRewarded(controller: AdController) {
                    curPercent++
                    pushProgress(curPercent)
                    refreshViews()
                }

                override fun onAdFailed(controller: AdController) {
                    super.onAdFailed(controller)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                // Resets AdManager state on close; onAdError does the same and shows a toast,
                // while onAdFailed only shows a toast.
                override fun onAdClosed(controller: AdController) {
                    super.onAdClosed(controller)
                    AdManager.resetState()
                }

                override fun onAdError(controller: AdController) {
                    super.onAdError(controller)
                    AdManager.resetState()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
            .loadAd(activity)
    }

}
