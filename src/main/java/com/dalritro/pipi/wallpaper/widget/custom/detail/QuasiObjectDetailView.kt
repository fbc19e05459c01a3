/*
 * Shows the quasi-object widget detail: two stacked layouts filled by a renderer.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectWidgetRenderer

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        val quasiObjectWidgetRenderer = QuasiObjectWidgetRenderer()
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        // In a FrameLayout, later children draw above earlier ones, so this view layout sits on
        // top of the first.
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        quasiObjectWidgetRenderer.bind(this)
    }
}
