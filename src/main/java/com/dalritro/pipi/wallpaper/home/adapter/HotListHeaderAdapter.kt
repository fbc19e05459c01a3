/*
 * Binds each TagGroupBean header to a tag label that shows the group's name. The label gets one of
 * three tag backgrounds, chosen at random.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list){
    override fun convert(holder: BaseViewHolder, tagGroupBean: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = tagGroupBean.name
        applyRandomTagBackground(view = holder.itemView.findViewById(R.id.tvTag))
    }

    private fun applyRandomTagBackground(view: TextView) {
        val bgCount = 3
        // Math.random() returns a value in [0, 1), so scaling by bgCount and truncating gives 0, 1
        // or 2. The pick is made on every bind, so a row can change color when it is rebound.
        when (Math.random().times(bgCount).toInt()) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }

            1 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            }

            2 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            }

            else -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }

}
