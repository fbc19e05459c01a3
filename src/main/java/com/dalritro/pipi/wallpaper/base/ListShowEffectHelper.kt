package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** The effect a list cell shows over its preview: the bean's effect code (a Lottie animation's address) loops in the
 *  cell's Lottie view; a cell without one, or whose animation fails to load, hides the view. */
object ListShowEffectHelper {

    fun showEffect(view: LottieAnimationView?, bean: BaseBean?) {
        view ?: return
        val code = bean?.effectCode
        if (code.isNullOrEmpty()) {
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setFailureListener { view.visibility = View.GONE }
        view.repeatCount = LottieDrawable.INFINITE
        view.setAnimationFromUrl(code)
        view.playAnimation()
    }
}
