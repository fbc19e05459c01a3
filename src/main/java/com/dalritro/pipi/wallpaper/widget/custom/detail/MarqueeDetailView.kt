/*
 * Shows the marquee widget detail: it stacks two layouts in this frame, then a renderer fills
 * them.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeWidgetRenderer

class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        val marqueeWidgetRenderer = MarqueeWidgetRenderer()
        addLayout(R.layout.view_super_widget_marquee_46_1)
        addLayout(R.layout.layout_super_widget_marquee_46_1)
        // Binding comes after both addLayout calls so the renderer can find the inflated views.
        marqueeWidgetRenderer.bind(this)
    }
}
