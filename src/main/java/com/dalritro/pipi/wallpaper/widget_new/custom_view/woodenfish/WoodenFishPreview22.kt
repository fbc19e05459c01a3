/*
 * A WoodenFishPreview whose only change is the layout resource it returns from getLayoutRes, which
 * the base class inflates.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_22_1
}
