package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R

/** Once the guide's closing animation has played: the animation goes and the tutorial entry shows. */
class LoadTutorialEndListener(private val activity: UserCustomizeQuickIconActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<View>(R.id.guideEndAnimation).visibility = View.GONE
        activity.findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.VISIBLE
    }
}
