/*
 * Shows WallPaperBean rows in one of two layouts, picked by each bean's item type: type 0 rows get
 * their name and cover image bound, while type 4 rows show their layout unchanged.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        // item types: 0 = wallpaper item, 4 = "more" item
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only type 0 is bound here; type 4 and any other type keep whatever their layout
        // inflates.
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.run {
                    findViewById<TextView>(R.id.tvName).text = bean.wallpaperName
                    // The image request uses the adapter's context rather than the row view's
                    // context.
                    ImageLoader2.with(this@HotItemListAdapter.context)
                        .load(bean.wallpaperImg)
                        .into((findViewById<ImageView>(R.id.imgCover)))
                }
            }
        }
    }
}
