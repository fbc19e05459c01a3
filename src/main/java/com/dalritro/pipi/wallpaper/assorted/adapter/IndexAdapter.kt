/*
 * Draws the dot indicator of an item list, filling the dot at selectedPosition dark and all others
 * lighter.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(
    R.layout.item_assorted_wallpaper_index
) {
    /**
     * Changing this does not redraw any dot by itself; the dots change only when convert runs
     * again for their rows.
     */
    var selectedPosition: Int = 0
    override fun convert(helper: BaseViewHolder, item: AssortedWallpaperBean) {
        if (selectedPosition == helper.layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }
}
