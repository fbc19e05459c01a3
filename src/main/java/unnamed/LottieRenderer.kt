/*
 * Builds the charge overlay for the Lottie animation type: a black full-size frame with a looping
 * Lottie view and a bottom-centred battery text. The animation URL and the text prefix come from
 * the saved animation bean. updateClock writes only after createView has made the text view.
 * release drops every view reference the renderer holds.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import java.lang.ref.WeakReference

/** The charge theme's animation in the overlay: its Lottie animation on a dark ground, with its text and the level. */
class LottieRenderer : ChargeRenderer {
    /**
     * Held weakly, so the renderer itself does not keep the overlay's view tree alive.
     */
    private var groupRef: WeakReference<ViewGroup>? = null
    private var lottieView: LottieAnimationView? = null
    private var levelView: TextView? = null

    override fun getGroup(): ViewGroup? = groupRef?.get()

    override fun getStyleType(): ChargeAnimType = ChargeAnimType.LOTTIE

    override fun createView(context: Context): ViewGroup {
        val bean = ChargeManager.loadAnimBean()
        val group = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
        lottieView = LottieAnimationView(context).apply {
            repeatCount = LottieDrawable.INFINITE
            // With no bean, or a null or empty URL, nothing is loaded and the view stays blank
            // over the black ground.
            bean?.lottieJsonUrl?.takeIf { it.isNotEmpty() }?.let {
                setAnimationFromUrl(it)
                playAnimation()
            }
        }
        group.addView(lottieView, FrameLayout.LayoutParams(-1, -1))
        levelView = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 28f
            // The charge text is kept in the view's tag and is used as the prefix that updateClock
            // writes before the level.
            tag = bean?.chargeText.orEmpty()
        }
        // -2 is WRAP_CONTENT. The text sits bottom-centre, 160 pixels above the bottom edge.
        group.addView(levelView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM).apply {
            bottomMargin = 160
        })
        groupRef = WeakReference(group)
        return group
    }

    override fun updateClock(battery: Int) {
        // For example, tag "Charging " and battery 80 show "Charging 80%". An empty tag shows just
        // "80%".
        levelView?.text = "${levelView?.tag ?: ""}$battery%"
    }

    override fun pause() {
        lottieView?.pauseAnimation()
    }

    override fun release() {
        lottieView?.cancelAnimation()
        lottieView = null
        levelView = null
        groupRef?.clear()
        groupRef = null
    }
}
