/*
 * Binds wallpaper entries to a two-type list. Type 0 items use the has-set cover layout and get
 * their preview image loaded into the cover view. Type 4 items only inflate their layout and get
 * no binding.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ImageLoader

class HasSet3DListAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.run {
                    ImageLoader.with(this@HasSet3DListAdapter.context).load(item.previewImage)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }


}
