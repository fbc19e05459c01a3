/*
 * Shows a cover layout that the user drags upward to dismiss. Moves scroll the content with the
 * finger. On release it either animates back to zero or, past the threshold, animates up by its
 * measured height, stops handling touch and passes 1 to dismissCallback. computeScroll steps the
 * Scroller animation on each frame.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.JvmOverloads
import unnamed.Callback3
import unnamed.ImageLoader2
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    private val viewCache = mutableMapOf<Int, View>()

    var dismissCallback: Callback3<Int>? = null

    /**
     * A release must leave scrollY above this many pixels to dismiss; a release at exactly 350
     * snaps back.
     */
    private val dismissThreshold = 350
    private var viewHeight: Int = 0
    private var startY: Float = 0f
    private var currentY = 0f
    /**
     * Cleared on dismiss and never set again here, so every later touch is ignored.
     */
    private var touchEnabled = true

    private val scrollerLazy = lazy { Scroller(context) }

    private fun getScroller() = scrollerLazy.value

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_lock_view, this, false)

        addView(contentView)
    }

    /**
     * Subtracts the current scroll, so the arguments act as an absolute target: at scrollY 200
     * with a target of 1920, the scroller gets dy 1720 and ends at 1920.
     */
    private fun smoothScrollBy(dx: Int, dy: Int) {
        val startX = scrollX
        val startY = scrollY
        startSmoothScroll(dx - startX, dy - startY)
    }

    private fun startSmoothScroll(dx: Int, dy: Int) {

        Tag.logWithTag(
            StringDecoder.decode("") + scrollY + StringDecoder.decode("") + dy + " "
        )
        getScroller().startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    /**
     * While the scroller is running, each draw moves one step and invalidates again, which keeps
     * the animation going frame by frame.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (getScroller().computeScrollOffset()) {
            scrollTo(getScroller().currX, getScroller().currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }


    // Dragging up moves the cover with the finger; releasing past the threshold slides it away.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startY = event.y
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val offset = currentY - startY
                // A negative offset means the finger moved up. For example, a down at y 1000 and a
                // move to 600 give scrollY 400; a release there dismisses, while a release at 300
                // animates back to 0.
                if (offset < 0 || scrollY > 0)
                    scrollTo(0, (-1 * offset).toInt())
            }
            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    smoothScrollBy(0, viewHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollBy(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(dismissCallback: Callback3<Int>?) {
        this.dismissCallback = dismissCallback
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {

        val imgUrl = wallPaperBean.videoImg
        (findViewCached(R.id.imgBg) as ImageView).post {
            ImageLoader2.with(context).load(
                imgUrl
            )
                .into(
                    findViewCached(R.id.imgBg) as ImageView?
                )
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Missing ids are not stored, so they are searched again on each call; found views stay cached
     * until clearViewCache.
     */
    fun findViewCached(id: Int): View? {
        return (viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        })
    }
}
