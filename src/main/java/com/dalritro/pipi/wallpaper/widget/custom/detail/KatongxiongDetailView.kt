/*
 * Inflates only the cartoon-bear 46-1 view layout, with no second layout as in the other detail
 * views, and shows the remaining days of the year in tvLeftDay.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import kotlin.jvm.JvmOverloads

/**
 * 卡通熊小部件详情 View（46-1）
 */
class KatongxiongDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_cartoonbear_46_1)
        // tvLeftDay therefore has to exist in that one layout.
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString()
    }
}
