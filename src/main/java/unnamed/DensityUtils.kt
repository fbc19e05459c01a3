package unnamed

import android.content.Context

/** Converts dp to pixels for the context's screen. */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
