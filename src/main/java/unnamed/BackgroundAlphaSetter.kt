package unnamed

import android.widget.ImageView

/** Applies a widget's background opacity (0-100, as the configs keep it) to its background image view. */
object BackgroundAlphaSetter {
    @JvmStatic
    fun setAlpha(view: ImageView, alpha: Int) {
        val value = alpha.coerceIn(0, 100) * 255 / 100
        view.imageAlpha = value
        view.background?.mutate()?.alpha = value
    }

    @JvmStatic
    fun applyAlpha(view: ImageView, alpha: Int) = setAlpha(view, alpha)

    @JvmStatic
    fun setBackgroundAlpha(view: ImageView, alpha: Int) = setAlpha(view, alpha)
}
