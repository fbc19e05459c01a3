/*
 * Shows a bottom popup with the subscription rule text and an agree button that stays disabled
 * while a per-second countdown runs. The rule text is built from the product's free-trial length.
 * onCreate fills the rule text and wires the close and agree listeners, then starts the countdown.
 * startCountdown reposts countdownTask on the agree button until countdown reaches zero. Close
 * sends 0 and agree sends 1 through resultCallback, each after logging an event, then the popup is
 * dismissed; onShow sends tracking reports, and onDismiss removes the pending tick.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AppConfig
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.PayTracker
import unnamed.StringDecoder
import unnamed.VipPayHelper

class SubscriptionRuleDialog(
    private val dataSource: VipPayHelper,
    private val resultCallback: Callback3<Int>
) : BottomPopupView(dataSource.activity) {
    /**
     * Starts from the ad config's alipayRemainTime, or 3 when the config or the value is null.
     */
    private var countdown = AdManager.instance.adConfig?.alipayRemainTime ?: 3
    /**
     * Each tick decrements and then calls startCountdown, which reposts this task while the count
     * is positive. For example, a start of 3 shows 3, 2 and 1, and enables the button at 0.
     */
    private val countdownTask = Runnable {
        countdown--
        startCountdown()
    }

    /**
     * 初始化规则文字
     */
    private fun initRuleText() {
        // One pattern formats both the current time and the trial-end time.
        val dateFormat: SimpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar: Calendar = Calendar.getInstance()

        // This must be formatted before the add below, because that add changes calendar in place.
        val todayTime = TimeUtils.date2String(calendar.time, dateFormat)

        // freeDayType picks the unit: 2 means hours, 3 means minutes and any other value means
        // days. For example, freeDay 7 with type 1 moves the date seven days ahead.
        when (dataSource.product.freeDayType) {
            2 -> calendar.add(Calendar.HOUR_OF_DAY, dataSource.product.freeDay)
            3 -> calendar.add(Calendar.MINUTE, dataSource.product.freeDay)
            else -> calendar.add(Calendar.DAY_OF_MONTH, dataSource.product.freeDay)
        }

        val otTime = TimeUtils.date2String(calendar.time, dateFormat)

        val ruleString = dataSource.product.commodityAttention ?: ""

        // commodityAttention is used as a format template that receives todayTime and then otTime.
        // If it is null or empty, the rule text is blank.
        val ruleFormat = if (ruleString.isNotEmpty()) {
            String.format(ruleString, todayTime, otTime)
        } else ""

        findViewById<TextView>(R.id.tvRule).text = ruleFormat

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker3.track(
                dataSource.eventHelper?.eventName ?: "",
                EventTracker3.buildParams(
                    dataSource.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    dataSource.product.showGoodsName ?: ""
                )
            )
            // 0 tells the caller the dialog was closed without agreeing.
            resultCallback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            PayTracker.report(
                AppConfig.输入密钥(), dataSource.product.showGoodsId, StringDecoder.decode(""), StringDecoder.decode(""))
            EventTracker3.track(
                dataSource.eventHelper?.eventName ?: "",
                EventTracker3.buildParams(
                    dataSource.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    dataSource.product.showGoodsName ?: ""
                )
            )

            // 1 tells the caller the user agreed. The button is clickable only after
            // startCountdown has enabled it.
            resultCallback.call(1)
            dismiss()
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // A start value of zero or less enables the button at once and posts nothing.
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("") + countdown + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both calls look up views, so they run after super.onCreate has inflated the layout.
        initRuleText()
        startCountdown()
    }

    override fun onShow() {
        super.onShow()
        PayTracker.report(
            AppConfig.输入密钥(), dataSource.product.showGoodsId, StringDecoder.decode(""), StringDecoder.decode(""))
        EventTracker3.track(
            dataSource.eventHelper?.eventName ?: "",
            EventTracker3.buildParams(
                dataSource.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentName = dataSource.product.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This drops any queued tick so the countdown stops changing the button after dismissal.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }
}
