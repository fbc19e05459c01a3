/*
 * Wraps its children in a frame clipped to a rounded rectangle. The outline provider reads the
 * current radius, and clipToOutline applies it to the children. While the view is selected,
 * dispatchDraw strokes a black border along the same corners on top of the children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** A frame that clips its content to rounded corners of [setRadius] pixels and outlines itself while selected. */
class CornerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var radius = 0f
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 3 * resources.displayMetrics.density
    }

    init {
        setWillNotDraw(false)
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is read on each outline query, which is why setRadius has to call
                // invalidateOutline.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidateOutline()
    }

    fun getRadius(): Float = radius

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Redraws so the border appears or disappears at once.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isSelected) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view. At density 2 the stroke is 6 px wide and the inset is 3 px.
            val half = strokePaint.strokeWidth / 2
            canvas.drawRoundRect(half, half, width - half, height - half, radius, radius, strokePaint)
        }
    }
}
