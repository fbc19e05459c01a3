/*
 * Binds each tag string to a row inflated from item_tag_list_wallpaper; convert casts the row's
 * root view to TextView, so that layout's root must be one.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_list_wallpaper) {

    override fun convert(holder: BaseViewHolder, tagName: String) {
        (holder.itemView as TextView).text = tagName
    }
}
