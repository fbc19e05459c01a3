/*
 * Clips the view to a rounded rectangle through its outline, so the picture and the background are
 * both cut at the corners.
 */
package com.talratra.guang.pack.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose picture is clipped to rounded corners. */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        // The radius is 8 dp in pixels; at density 3.0 that is 24 px.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline takes the view's current width and height each time it is asked for,
                // so it tracks size changes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
