/*
 * An ImageView that pulses its scale the same way. startAnimation replaces any running animator,
 * and onDetachedFromWindow cancels it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BoomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var anim: ValueAnimator? = null

    // 在 100% 与 105% 之间循环缩放
    fun startAnimation() {
        anim?.cancel()
        // Maps 100→105→100 to scales 1.0→1.05→1.0, with both axes set together so the aspect ratio
        // holds.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator ->
                val value = (animator?.animatedValue as Float) / 100
                scaleX = value
                scaleY = value
            }
        }
        anim?.duration = 1500
        // Repeats forever, so only cancel, here or on detach, stops the updates.
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }
}
