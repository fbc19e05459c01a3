/*
 * Asks the user to agree to payment terms in a centered popup whose agree button stays disabled
 * during a countdown. The start value comes from AdManager.adConfig, or 3 seconds when that is
 * null. onCreate draws the first countdown state and wires the buttons, and a runnable posted on
 * the agree view ticks once a second until the button unlocks. Agree calls callback with 1, cancel
 * only dismisses, the two agreement texts open pages built from AppManager URLs, and onDismiss
 * removes any pending tick.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager

import unnamed.EventTracker3 as EventTracker
import unnamed.ParamStore
import unnamed.StringDecoder

/**
 * 支付前确认同意的弹窗，同意按钮倒计时结束后才可点击
 */
class MakeSureAgree4PayDialog(context: Context, var callback: (Int) -> Unit) :
    BaseCenterPopupView(context) {
    /**
     * Seconds left before agree unlocks; a config value of zero or below unlocks it on the first
     * draw.
     */
    private var remainingSeconds: Int = 0
    /**
     * Each tick lowers the count by one and redraws, and the redraw posts the next tick while the
     * count is still positive.
     */
    private val countdownRunnable = Runnable {
        remainingSeconds--
        updateCountdownText()
    }
    init {
        val bean = AdManager.adConfig
        remainingSeconds = if (bean == null) {
            3
        } else {
            bean.alipayRemainTime
        }
    }

    private fun initCountdown() {
        updateCountdownText()
    }

    /**
     * With remainingSeconds at 3, the disabled button shows 3, 2 and 1 one second apart. At 0 it
     * switches to its final text and becomes enabled without posting again.
     */
    private fun updateCountdownText() {
        if (remainingSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decode("") + remainingSeconds + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000L)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // Dismisses before invoking the callback with 1; the cancel button never calls the
            // callback.
            dismiss()
            callback.invoke(1)
        }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val tag = StringDecoder.decode("")
            val arg = AppManager.vipAgreementUrl
            ParamStore.openPage(
                context,
                StringDecoder.decode("") + arg + StringDecoder.decode("") + tag + StringDecoder.decode("")
            )
        }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val tag = StringDecoder.decode("")
            val arg = AppManager.autoPayAgreementUrl
            ParamStore.openPage(
                context,
                StringDecoder.decode("") + arg + StringDecoder.decode("") + tag + StringDecoder.decode("")
            )
        }

    }

    override fun onCreate() {
        super.onCreate()
        initCountdown()
        bindClickListeners()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Without removing the pending tick, the runnable would keep decrementing and reposting
        // after the popup is gone until the count reached zero.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }

}
