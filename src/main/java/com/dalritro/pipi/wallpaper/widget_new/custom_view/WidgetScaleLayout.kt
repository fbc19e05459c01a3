/*
 * Lays out its children at a reference size and draws them scaled to fit the bounds the parent
 * gives. The reference size is the forced size when one is set, otherwise it comes from
 * AspectRatioHelper for the current category. onMeasure measures the children at the reference
 * size, and dispatchDraw scales the canvas by the ratio of actual size to reference size.
 * dispatchTouchEvent divides touch coordinates by that same ratio. scaleX and scaleY are refreshed
 * only while drawing, so touch mapping uses the factors from the last draw. A flag can block all
 * touches.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.AspectRatioHelper
import unnamed.StringDecoder

class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * Ratio of actual size to reference size; it starts at 1 so touches before the first draw pass
     * through unchanged.
     */
    private var scaleX = 1F
    private var scaleY = 1F

    private var category: String = StringDecoder.decode("")

    private var forcedWidgetSize: IntArray? = null

    // 优先使用强制指定的尺寸，否则按分类计算
    private val widgetSize: IntArray
        get() {
            // The forced size wins; when it is null the size falls back to the category lookup,
            // which runs again on every read.
            return forcedWidgetSize?.apply { return@apply }
                ?: AspectRatioHelper.getDimensionPairFast(context, category)
        }

    override fun dispatchDraw(canvas: Canvas?) {

        val size = widgetSize
        canvas?.also {
            // Example: a width of 300 px and a reference width of 600 px give scaleX 0.5, so
            // children laid out at 600 are drawn into 300.
            scaleX = width * 1F / size[0]
            scaleY = height * 1F / size[1]
            // save and restore confine the scale to the children's drawing.
            canvas.save()
            canvas.scale(scaleX, scaleY)
            super.dispatchDraw(canvas)
            canvas.restore()
        }
    }

    /**
     * 屏蔽该view的事件
     */
    private var forceInterceptTouchEvent: Boolean = false

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return when {
            ev == null -> false
            // While the flag is set, events are neither handled nor passed on; returning false on
            // the down event also keeps the rest of the gesture away from this view.
            forceInterceptTouchEvent -> {
                false
            }
            else -> {
                // 将触摸坐标换算回缩放前的坐标系
                val x = ev.x / scaleX
                // With scaleX 0.5, a touch at x 150 becomes x 300 in the children's unscaled
                // layout.
                val y = ev.y / scaleY
                // A copy is moved and then recycled, so the caller's event keeps its original
                // coordinates.
                val motionEvent = MotionEvent.obtain(ev)
                motionEvent.setLocation(x, y)
                val result = super.dispatchTouchEvent(motionEvent)
                motionEvent.recycle()
                result
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return when {
            forceInterceptTouchEvent -> {
                true
            }

            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = widgetSize
        // Children are placed in a box of the reference size anchored at the top-left corner,
        // which matches the unscaled space that dispatchDraw shrinks.
        super.onLayout(changed, left, top, left + size[0], top + size[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = widgetSize
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val measuredWidthSpec =
            MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY)
        val measuredHeightSpec =
            MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY)
        // Children get EXACTLY the reference size, while the next line reports the parent's sizes
        // as this view's own; that difference is what width / size[0] scales by.
        super.onMeasure(measuredWidthSpec, measuredHeightSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setCategory(category: String) {
        this.category = category
        // Clearing the forced size lets the new category decide the size.
        forcedWidgetSize = null
    }

    fun setForceWidgetSize(size: IntArray) {
        // Resets the category so that the forced size alone determines the layout.
        category = StringDecoder.decode("")
        forcedWidgetSize = size
    }
}
