package unnamed

import android.view.View

/** Small view animations. */
object ViewAnimator {

    /** Shows the view, fading it in over [duration] milliseconds. */
    fun animateIn(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
