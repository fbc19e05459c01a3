package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** View transitions of the preview screens: a cover picture fading out once the live scene is drawn under it. */
object AnimationUtils {
    enum class AnimationState { STATE_HIDDEN }

    fun animate(view: View, state: AnimationState, duration: Long) {
        when (state) {
            AnimationState.STATE_HIDDEN -> view.animate().alpha(0f).setDuration(duration)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
