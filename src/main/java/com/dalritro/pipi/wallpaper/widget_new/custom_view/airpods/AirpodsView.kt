/*
 * Builds the earbud card in code: a style picture, the name, a 0-100 battery bar and its percent
 * label, on a dark background. It opens on the first AirpodsStyleEnum style. setPreview swaps the
 * picture, and animateTo moves the bar either at once or with a ValueAnimator from wherever the
 * bar currently stands.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** The earbud card: the style's picture ([setPreview]), the earbuds' name and their battery level ([animateTo]). */
class AirpodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val picture = ImageView(context)
    private val name = TextView(context)
    private val battery = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val level = TextView(context)
    /**
     * The running bar animation, kept so the next animateTo can cancel it before starting its own.
     */
    private var animator: ValueAnimator? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.parseColor("#2B2B2E"))
        name.setTextColor(Color.WHITE)
        level.setTextColor(Color.WHITE)
        battery.max = 100
        addView(picture, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(name, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(battery, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(level, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setPreview(AirpodsStyleEnum.values().first().widgetCode)
    }

    /** Shows the style named by its widget code or its [AirpodsStyleEnum.resName]; an unknown one keeps the shown style. */
    fun setPreview(key: String) {
        // The first style whose widget code or resource name equals the key wins.
        val style = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == key || it.resName == key } ?: return
        picture.setImageResource(style.resId)
    }

    fun setName(text: String) {
        name.text = text
    }

    /** Moves the battery bar to [percent], over half a second when [animate]. */
    fun animateTo(percent: Int, animate: Boolean) {
        // Cancelling first stops an older animation from overwriting the new value, including when
        // the new value is set without animation.
        animator?.cancel()
        // Out-of-range levels are clamped, so 120 shows as 100% and -5 as 0%.
        val target = percent.coerceIn(0, 100)
        level.text = "$target%"
        if (!animate) {
            battery.progress = target
            return
        }
        // Starts from the bar's current progress. For example, a run from 20 to 80 cut off at 50
        // and followed by a new target of 90 animates from 50 to 90.
        animator = ValueAnimator.ofInt(battery.progress, target).setDuration(500).apply {
            addUpdateListener { battery.progress = it.animatedValue as Int }
            start()
        }
    }
}
