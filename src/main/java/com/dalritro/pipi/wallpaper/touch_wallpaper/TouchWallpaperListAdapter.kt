/*
 * Binds each touch wallpaper to a grid cell by showing its name and loading its preview image into
 * the cell's image view. It also implements LoadMoreProvider, and the list screen drives its
 * loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class TouchWallpaperListAdapter :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter),
    LoadMoreProvider {

    /**
     * Views are looked up on every bind. The placeholder is set before the load so that a recycled
     * cell does not keep the previous item's picture while the new one arrives.
     */
    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        item.also {
            holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = it.wallpaperName
            val icon = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
            // 初始图
            icon.setImageResource(R.drawable.bg_99f5da3e_c15)
            // 加载实际图
            ImageLoader2.with(context)
                .load(item.previewImage)
                .into(icon)
        }
    }
}
