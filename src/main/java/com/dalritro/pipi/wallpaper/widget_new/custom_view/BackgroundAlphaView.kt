/*
 * Edits a widget background's opacity with a 0-100 slider bound to an EditConfig.Alpha. applyAlpha
 * loads the value, and each drag writes the new value straight into that same config object before
 * telling the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 背景透明度设置: a slider over the widget background's opacity (0-100)
 */
class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: AlphaChangeListener? = null
    private var config: EditConfig.Alpha? = null
    private val seekBar = SeekBar(context).apply { max = 100 }

    init {
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setPadding(0, 24, 0, 24)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Moves made in code, such as the one applyAlpha makes, are skipped, so loading a
                // config neither rewrites it nor fires the listener.
                if (!fromUser) return
                config?.alpha = progress
                listener?.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        config = alpha
        // SeekBar clamps progress into 0..max, so a stored 130 shows as 100 while the config keeps
        // 130 until the user drags.
        seekBar.progress = alpha.alpha
    }

    fun setListeners(listener: AlphaChangeListener) {
        this.listener = listener
    }

    interface AlphaChangeListener {
        fun onAlphaChanged(alpha: Int)
    }
}
