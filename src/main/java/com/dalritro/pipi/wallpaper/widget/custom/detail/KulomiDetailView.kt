/*
 * Inflates the kulomi 46-1 view layout and passes this view to a KulomiDecorator. Its bind call
 * comes after inflation so it can see the added children.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.KulomiDecorator

/**
 * 库洛米小部件详情 View（46-1）
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        val decorator = KulomiDecorator()
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        decorator.bind(this)
    }
}
