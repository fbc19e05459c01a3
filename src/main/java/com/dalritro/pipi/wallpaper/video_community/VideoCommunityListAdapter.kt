/*
 * Binds VideoCommunityBean rows to the item layout by loading each thumbUrl into the cover image.
 * It also exposes videoIds by position and its attached RecyclerView through provider interfaces.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.RecyclerViewProvider

/**
 * 视频社区列表适配器
 */
class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(
        R.layout.item_video_community_list,
    ),
    RecyclerViewProvider,
    LoadMoreProvider {

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        ImageLoader2.with(context).load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getVideoIdAt(position: Int): String {
        return if (position < data.size) {
            // Out-of-range positions and null videoIds both yield an empty string rather than
            // throwing.
            data[position].videoId.orEmpty()
        } else {
            ""
        }
    }

    override fun provideRecyclerView(): RecyclerView = recyclerView
}
