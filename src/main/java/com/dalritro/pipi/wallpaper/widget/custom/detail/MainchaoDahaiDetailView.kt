/*
 * Inflates the two mianchaodahai 46-1 layouts and fills tvLeftDay with a decoded text prefix
 * followed by the days left in the year.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import kotlin.jvm.JvmOverloads
import unnamed.StringDecoder

/**
 * 面朝大海小部件详情 View（46-1）
 */
class MainchaoDahaiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_mianchaodahai_46_1)
        addLayout(R.layout.layout_super_widget_mianchaodahai_46_1)
        // The template joins the decoder's output directly to the number with no separator. The
        // lookup depends on tvLeftDay being in the layouts added above.
        findViewById<TextView>(R.id.tvLeftDay).text = "${StringDecoder.decode("")}${MyAppWidgetHelper.getDaysLeftInYear()}"
    }
}
