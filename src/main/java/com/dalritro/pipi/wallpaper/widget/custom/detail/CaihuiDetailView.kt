/*
 * Builds the Caihui 46-1 detail by inflating two layouts into the inherited container. It then
 * shows a ratio from the inherited helper as a whole-number percentage, in both a progress bar and
 * a text label.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.StringDecoder

/**
 * 彩绘小部件详情 View（46-1）
 */
class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        val deviceModel = helper.deviceModel()
        val total = helper.totalCount().toFloat()
        // Converting to Float first keeps the fraction: 3 of 4 gives 0.75, times 100 gives 75.
        // Integer division would give 0. toInt truncates, so 2 of 3 shows 66.
        val percentage = ((deviceModel.toFloat() / total) * 100).toInt()

        val pro = findViewById<ProgressBar>(com.norvomex.qtbz.R.id.tvProgress)
        findViewById<TextView>(R.id.tvProgressText).text = "${StringDecoder.decode("")}${percentage}%"
        // ProgressBar clamps the value to its own min and max range.
        pro.progress = percentage
    }
}
