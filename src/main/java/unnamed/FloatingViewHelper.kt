/*
 * Moves a view group through a fixed, repeating loop of screen positions on the main thread. Each
 * point is reached first by an instant jump and then left by an animated glide to the next point.
 * start4 stores the container and listener, then shows the group after half a second and starts
 * the loop. Each step moves the view and queues a handler message that reports the step to the
 * listener and runs the next step 500 ms later. stop clears those messages and hides the
 * container.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.core.view.postDelayed
import com.blankj.utilcode.util.ScreenUtils

class FloatingViewHelper {

    /**
     * Converts the width fraction to pixels, e.g. 0.3 on a 1080-pixel-wide screen gives 324.
     */
    private fun computeTranslationX(config: MoveConfig): Float {
        return ScreenUtils.getScreenWidth() * config.x
    }

    private fun computeTranslationY(config: MoveConfig): Float {
        return ScreenUtils.getScreenHeight() * config.y
    }

    // x and y are fractions of the screen width and height
    data class MoveConfig(val isTouch: Boolean, val x: Float, val y: Float, val radio: Float = 0.28f, val speed: Int = 11)

    interface MoveListener {
        fun onMove(config: MoveConfig)
    }

    private var container: ViewGroup? = null
    private var listener: MoveListener? = null
    /**
     * The step counter is read modulo the list size, so the six entries repeat and step 6 uses
     * entry 0 again.
     */
    private var index = 0
    private val duration = 500L
    /**
     * Entries come in pairs for the same point. The touch entry snaps the view there, and the
     * following non-touch entry glides it toward the next pair's point.
     */
    private val positions = arrayListOf(
        MoveConfig(true, 0.3f, 0.33f, speed = 15, radio =0.2f),
        MoveConfig(false, 0.3f, 0.33f),

        MoveConfig(true, 0.7f, 0.50f, speed = 15, radio =0.2f),
        MoveConfig(false, 0.7f, 0.50f),

        MoveConfig(true, 0.3f, 0.67f, speed = 15, radio =0.2f),
        MoveConfig(false, 0.3f, 0.67f)
    )

    private fun moveToNext(l: Long) {
        val currentConfig = positions[index % positions.size]
        index++
        val nextConfig = positions[index % positions.size]
        container?.let {
            // Touch steps set the position at once. Non-touch steps wait l ms, then animate the
            // translation toward the following entry over duration.
            if (currentConfig.isTouch) {
                it.x = computeTranslationX(currentConfig)
                it.y = computeTranslationY(currentConfig)
            } else {
                it.postDelayed(l) {
                    it.animate()
                        .translationX(computeTranslationX(nextConfig))
                        .translationY(computeTranslationY(nextConfig))
                        .setDuration(duration)
                        .start()
                }
            }
        }
        // The message carries the current entry, so the listener hears of a step l ms after it
        // starts, and handling the message begins the next step.
        handler.sendMessageDelayed(handler.obtainMessage(0x1000, currentConfig), l)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val config = msg.obj!! as MoveConfig
            listener?.onMove(config)
            moveToNext(duration)
        }
    }

    fun stop() {
        // Passing null removes every pending message and callback of this handler, which ends the
        // loop.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }

    fun start4(group: ViewGroup, l: MoveListener) {
        container = group
        listener = l
        group.postDelayed(500) {
            group.visibility = View.VISIBLE
            // The first step uses no delay, so the touch entry at index 0 is applied and reported
            // at once.
            moveToNext(0)
        }
    }
}
