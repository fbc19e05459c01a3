/*
 * Extends TextClock to set the displayed time once during construction, instead of waiting for
 * TextClock's own updates. The pattern is chosen by the 12/24-hour preference, and the time is
 * taken in the configured time zone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : TextClock(
    context,
    attrs,
    defStyle
) {
    init {
        updateTimeText()
    }

    /**
     * 按当前的12/24小时格式和时区，立即设置一次显示的时间文本
     */
    private fun updateTimeText() {
        val is24HourMode = is24HourModeEnabled
        var format: CharSequence? = format24Hour
        val format12 = format12Hour
        // With neither pattern set there is nothing to format, so the text is left as it is.
        if (format == null && format12 == null) return
        // In 24-hour mode the 24-hour pattern is used, falling back to the 12-hour one; otherwise
        // the 12-hour pattern wins when present, else the 24-hour one.
        if (is24HourMode) {
            if (format == null) format = format12
        } else {
            if (format12 != null) format = format12
        }
        // A null timeZone means the device's default zone.
        val cal = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        cal.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(format, cal)
    }
}
