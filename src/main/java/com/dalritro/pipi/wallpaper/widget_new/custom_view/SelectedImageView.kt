/*
 * An image view that, while selected, draws a black stroke along a rounded rectangle with an 8dp
 * corner radius covering its bounds. Unlike QuickStartAppBar, it does not clip the image itself,
 * so only the outline is rounded. The path is rebuilt on each size change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimension

class SelectedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimension(context, R.dimen.pipi_dp_4)
    }

    override fun onDraw(canvas: Canvas?) {
        // The image is drawn first so the border lands on top of it.
        super.onDraw(canvas)

        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The radius is re-read from resources on every resize rather than stored in a field.
        clipPath.addRoundRect(
            RectF(0F, 0F, w * 1.0F, h * 1.0F),
            getDimension(context, R.dimen.pipi_dp_8),
            getDimension(context, R.dimen.pipi_dp_8),
            Path.Direction.CW
        )
    }

    /**
     * Ids stay cached until clearViewCache; misses are not stored, so they are searched again.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply {
            viewCache[id] = this
        }
    }

}
