/*
 * RelativeLayout holding a Lottie pet animation inside an activity layout. It implements PetView
 * so that PetAnimHelper can read its position, bounds and size and move it. The user can drag it:
 * touch down cancels the helper's running animator, each move shifts the view by the finger's
 * change clamped to the screen and system insets, and touch up hands control back through refresh.
 * bindBean sets the pet whose files buildLottieText resolves. The parent's size is read after
 * layout by a posted task.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetRepository
import unnamed.PetView

/**
 * 宠物动画所在的View
 */
class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetView {
    private var bean: PetBean? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Assigned in init from the inflated layout; it is the same view that lottieView looks up.
     */
    var lottieAnimationView: LottieAnimationView
    /**
     * This and parentHeight stay 0 until the posted measureParent runs, so borderWidth and
     * borderHeight are 0 before the first layout.
     */
    var parentWidth = 0
    var parentHeight = 0
    var recordDownTime = 0L
    /**
     * Built during property initialization, which runs before the init block, so the layout is not
     * yet inflated when the helper is constructed.
     */
    var petAnimHelper = PetAnimHelper(this)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posting waits until the view is attached and laid out, so the parent's measured size is
        // no longer 0.
        post {
            measureParent(this)
        }
    }

    override val curX: Int
        get() = x.toInt()
    override val curY: Int
        get() = y.toInt()
    override val borderWidth: Int
        get() = parentWidth
    override val borderHeight: Int
        get() = parentHeight
    override val lottieView: LottieAnimationView
        get() = findViewById(R.id.lottiePet)
    override val petWidth: Int
        get() = measuredWidth
    override val petHeight: Int
        get() = measuredHeight

    /**
     * x and y include translation and are relative to the parent.
     */
    override fun moveTo(destX: Int, destY: Int) {
        x = destX.toFloat()
        y = destY.toFloat()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch, and the method still returns true.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.getAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                val deltaX = rawX - downX
                val deltaY = rawY - downY
                // Resetting the anchor makes each delta relative to the last move: a down at rawX
                // 100, then moves to 130 and 135, shift the view by 30 and then by 5.
                downX = rawX
                downY = rawY
                var destX = curX + deltaX.toInt()
                var destY = curY + deltaY.toInt()
                // Keeps the whole width on screen: with a screen width of 1080 and a measuredWidth
                // of 200, a destX of 950 becomes 880.
                if (destX < 0) {
                    destX = 0
                } else if (destX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    destX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                val statusInsets = PetRepository.insets().statusBarHeight()
                val bottom = PetRepository.insets().bottomInset()
                val nav = PetRepository.insets().navigationHeight()
                // The top limit is the status bar height and the bottom limit is the screen height
                // minus the bottom inset and nav height: with 2400, 0 and 120, the limit is 2280.
                if (destY < statusInsets) {
                    destY = statusInsets
                } else if (destY > ScreenUtils.getScreenHeight() - bottom - nav) {
                    destY = ScreenUtils.getScreenHeight() - bottom - nav
                }
                moveTo(destX, destY)
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.refresh()
            }
        }
        // Returning true on every event keeps the move and up events coming after a down.
        return true
    }

    fun bindBean(data: PetBean) {
        this.bean = data
        petAnimHelper.refresh()
    }

    /**
     * Joins the pet's directory with the animation's file name, or returns an empty string if no
     * bean is bound.
     */
    override fun buildLottieText(lottie: PetAnimLottie): String {
        return bean?.run {
            PetRepository.getPetDir(this) + PetRepository.getLottieName(lottie)
        } ?: ""
    }

    private fun measureParent(view: View) {
        // The cast throws if the parent is not a ViewGroup.
        val _rootView: View = view.parent as ViewGroup
        parentWidth = _rootView.measuredWidth
        parentHeight = _rootView.measuredHeight
    }
}
