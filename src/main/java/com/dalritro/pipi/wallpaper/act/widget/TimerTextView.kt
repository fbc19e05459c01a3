/*
 * Compound view that shows a countdown split into hour, minute and second text fields. The layout
 * variant comes from the first TimerText styleable attribute and is inflated in a posted runnable.
 * setTime also posts its rendering, so a time set right after construction is drawn after the
 * inflate that was queued earlier. A style that matches neither variant inflates no layout.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        //自定义属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute of the TimerText styleable. If that attribute is missing,
        // a decoded default style is used.
        val style = ta.getString(0) ?: StringDecoder.decode("")
        post { inflateLayout(style) }
    }

    private fun inflateLayout(mStyle: String) {
        if (mStyle == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (mStyle == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    private fun renderTime(millisUntilFinished: Long) {
        //时
        var time = millisUntilFinished
        // A negative remainder is clamped so that every field shows zero.
        if (time < 0) {
            time = 0L
        }
        // Hours are not wrapped at 24. For example, 3,725,000 ms gives hour 1, minute
        // 125,000/60,000 = 2 and second 5,000/1000 = 5. A value below 10 gets a decoded prefix.
        var hour = (time / 3600000)
        findViewById<TextView>(R.id.tvHour).text = if (hour >= 10) "$hour" else StringDecoder.decode("") + hour
        //分
        val minute: Long = (time % 3600000) / 60000
        findViewById<TextView>(R.id.tvMinute).text =
            if (minute >= 10) "$minute" else StringDecoder.decode("") + minute
        //秒
        val second: Long = (time % 60000) / 1000
        findViewById<TextView>(R.id.tvSecond).text =
            if (second >= 10) "$second" else StringDecoder.decode("") + second
    }

    /**
     * Takes the remaining milliseconds. It can be called repeatedly, and each call queues one
     * render on the view's message queue.
     */
    fun setTime(time: Long) {
        post { renderTime(time) }
    }
}
