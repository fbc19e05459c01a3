/*
 * Shows the gossip widget's detail by inflating a single 46-1 layout, with no data binding or view
 * lookup afterwards.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

/**
 * 八卦小部件详情 View（46-1）
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun inflateContent() {
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }
}
