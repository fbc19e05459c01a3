/*
 * A centered popup offers one VIP product, showing its current and original prices and a 30-minute
 * countdown. onCreate binds the views, wires the close and open buttons, starts the open button's
 * animation and schedules the countdown on a lazily created Timer. Each button records a tracking
 * event, dismisses the popup and calls the caller's callback. onShow records its own tracking
 * event, and onDismiss cancels the Timer so no ticks follow a closed popup.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runInMainThread
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.Timer
import java.util.TimerTask

import unnamed.EventTracker3
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit,
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text = StringDecoder.decode("") + vipProductBean.originAmount

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            // Close runs the callback before dismissing, while open (below) dismisses first and
            // then passes the bean to openCallback.
            closeCallback()
            dismiss()
        }
        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            dismiss()
            openCallback(vipProductBean)
        }
        findViewById<BoomTextView>(R.id.imgOpen).startAnimation()
        startTime()
    }

    /**
     * Starts at 30 × 60 × 1000 = 1,800,000 ms, which a TimerTextView shows as 30:00 on the first
     * tick; at 1000 ms per tick it reaches 0 after 1800 ticks.
     */
    var startTimeLong = 30 * 60 * 1000L//毫秒值

    // Counts down once per second, updating the timer view on the main thread
    private fun startTime() {
        // A delay of 0 makes the first tick fire at once; Timer runs the task on its own thread,
        // so each tick hops to the main thread before touching views or startTimeLong.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runInMainThread {
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer)
                            .setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    private val timerLazy = lazy {
        Timer()
    }
    private val timer by timerLazy

    override fun onShow() {
        super.onShow()
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // A cancelled Timer accepts no new tasks.
        timer.cancel()
    }
}
