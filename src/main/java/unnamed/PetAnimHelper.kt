/*
 * Moves a pet along its row to a random x, playing the left or right walking file while it goes;
 * each refresh replaces the walk before it.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

/** Walks a pet across its area: to a random place on its row, playing its walking animation for the direction. */
class PetAnimHelper(private val view: PetView) {
    private var animator: ValueAnimator? = null

    fun getAnimator(): Animator? = animator

    fun refresh() {
        // Cancelling also ends the old animator, and its end listener pauses the lottie view
        // before the new walk starts playing.
        animator?.cancel()
        // The largest left edge that keeps the pet inside its border; zero or less leaves no room
        // to walk.
        val range = view.borderWidth - view.petWidth
        if (range <= 0) return
        val from = view.curX
        val to = Random.nextInt(range + 1)
        val lottie = if (to < from) PetAnimLottie.LEFT_ANIM else PetAnimLottie.RIGHT_ANIM
        val file = File(view.buildLottieText(lottie))
        if (file.exists()) {
            view.lottieView.setAnimation(FileInputStream(file), file.absolutePath)
            view.lottieView.playAnimation()
        }
        animator = ValueAnimator.ofInt(from, to).apply {
            // Five milliseconds a pixel: from 100 to 400 takes 1500 ms, and an equal target takes
            // none.
            duration = abs(to - from) * 5L
            addUpdateListener { view.moveTo(it.animatedValue as Int, view.curY) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.lottieView.pauseAnimation()
                }
            })
            start()
        }
    }
}
