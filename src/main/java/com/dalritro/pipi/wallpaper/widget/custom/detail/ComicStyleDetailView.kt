/*
 * Inflates the two comic-style 46-1 layouts, then hands this view to a StepViewBinder for further
 * binding.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.StepViewBinder

/**
 * 连环画小部件详情 View（46-1）
 */
class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        val binder = StepViewBinder()
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)
        // Binding runs after both addLayout calls so the binder can reach the inflated children.
        binder.bindViews(this)
    }
}
