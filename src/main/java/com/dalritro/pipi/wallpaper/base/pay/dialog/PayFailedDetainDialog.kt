/*
 * Shows a full-width bottom popup after a failed payment, filled with the product's display price
 * and free-day count, plus a 180-second countdown. The countdown runs on a java.util.Timer thread
 * and posts each label change back through runInUIThread. Both buttons send a tracking event and
 * dismiss the popup. A tap on the open button that passes the one-second debounce also calls
 * onDetain and sets state to 1. onDismiss then stops the timer and calls close only while state is
 * still 0, so an accepted open tap never also triggers close.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runInUIThread
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker3
import unnamed.PayFailedCallback
import unnamed.StringDecoder
import unnamed.VipPayHelper

//支付失败挽留弹窗
@SuppressLint("ViewConstructor")
class PayFailedDetainDialog(var payArg: VipPayHelper, var payFailedDetainDialogCallback: PayFailedCallback) : BaseBottomPopupView(payArg.activity) {

    /**
     * Seconds left, decremented before each display, so the first tick shows 179 (minute 2, second
     * 59) and the label hides on the 180th tick.
     */
    var count = 180

    /**
     * The task runs on this Timer's own thread, so count changes off the UI thread and views are
     * touched only inside runInUIThread blocks.
     */
    var timer = Timer()

    //默认为关闭状态
    var state = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    override fun onCreate() {
        super.onCreate()

        val price = payArg.product.showAmount
        findViewById<TextView>(R.id.tvPrice).text = price
        val dayInfo = payArg.product.freeDay.toString() + StringDecoder.decode("")
        findViewById<TextView>(R.id.tvInfo).text = dayInfo

        //倒计时
        // 创建任务容器
        val task = object : TimerTask() {
            override fun run() {
                try {
                    // On reaching zero the timer cancels itself and the label is hidden rather
                    // than showing a zero time.
                    if (--count <= 0) {
                        timer.cancel()
                        runInUIThread {
                            findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE
                        }
                        return
                    }
                    // The text is built on the timer thread and captured as a value, so the posted
                    // UI block shows this tick's count even if count moves on before it runs.
                    val countInfo = StringDecoder.decode("") + formatTime(count)
                    runInUIThread {
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCountInfo).text = countInfo
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // 执行任务
        timer.schedule(task, 0, 1000L)

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    //产品名称
                    payArg.product.showGoodsName ?: ""
                )
            )


            // The tracking event above is sent before this check, so every rapid tap is tracked
            // but only one within 1000 ms goes on to payment.
            if (!DebouncingUtils.isValid(findViewById<LottieAnimationView>(R.id.tvOpen), 1000)) {
                return@setOnClickListener
            }

            //支付
            payFailedDetainDialogCallback.onDetain()
            // Must be set before dismiss so that onDismiss sees 1 and skips close.
            state = 1
            dismiss()

        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payType = StringDecoder.decode(""),
                //产品名称
                productName = payArg.product.showGoodsName ?: ""
            )
        )


    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onDismiss() {
        super.onDismiss()
        //取消定时器
        timer.cancel()
        // Any dismissal other than an accepted open tap, including the close button, reaches
        // close.
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }

    }

    /**
     * Splits seconds into minutes (count / 60) and seconds (count % 60) and pads each part below
     * 10 with a decoded prefix; 125 gives minute 2 and second 5, each padded, joined by a colon.
     */
    private fun formatTime(count: Int): String {
        var minute_s = StringBuilder()
        val minute = count / 60
        if (minute < 10) {
            minute_s.append(StringDecoder.decode("")).append(minute)
        } else {
            minute_s.append(minute)
        }
        var second_s = StringBuilder()
        val second = count % 60
        if (second < 10) {
            second_s.append(StringDecoder.decode("")).append(second)
        } else {
            second_s.append(second)
        }

        return "$minute_s:$second_s"
    }
}
