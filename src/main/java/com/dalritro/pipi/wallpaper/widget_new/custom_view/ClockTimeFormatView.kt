/*
 * Offers a 12-hour and a 24-hour radio button. setTimeFormat checks the one the config asks for,
 * and only a user's change reaches the listener, as true for 24 hours and false for 12.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 时钟时间格式设置: 12 or 24 hours
 */
class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private var listener: FormatChangeListener? = null
    /**
     * Set while setTimeFormat checks a button, so that check in code does not echo back to the
     * listener.
     */
    private var updating = false
    /**
     * Each button gets a generated id because RadioGroup checks buttons and reports them by id.
     */
    private val rb12 = RadioButton(context).apply { id = generateViewId(); setText(R.string.k11_time_format_12) }
    private val rb24 = RadioButton(context).apply { id = generateViewId(); setText(R.string.k11_time_format_24) }

    init {
        orientation = HORIZONTAL
        addView(rb12)
        addView(rb24)
        setOnCheckedChangeListener { _, checkedId ->
            if (!updating && checkedId != NO_ID) listener?.onFormatChanged(checkedId == rb24.id)
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        updating = true
        check(if (format.is24HourFormat) rb24.id else rb12.id)
        updating = false
    }

    fun setListener(listener: FormatChangeListener) {
        this.listener = listener
    }

    interface FormatChangeListener {
        fun onFormatChanged(format24Hour: Boolean)
    }
}
