/*
 * Binds each AppInfoBean to a grid cell with its icon, label and a selection marker. Enabled items
 * show the marker, stay fully opaque and flip their own select flag when clicked. Disabled items
 * hide the marker, are dimmed and made non-clickable. Because clicks write to the bean itself, the
 * fragment's getSelectedApps sees them without any callback.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*

import unnamed.ImageLoader2
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {
    public override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        // Logs the icon url on every bind.
        Tag.logDefault(StringDecoder.decode("") + item.url)
        // When url is null, no image request is made for this cell.
        item.url?.run {
            //加载图标
            ImageLoader2.with(context)
                .load(this)
                .into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.text = item.label
        val child = holder.itemView.rootView
        if (item.enable2Set) {
            //可选择
            holder.itemView.imgSelect.visibility = View.VISIBLE
            // The marker is drawn from the stored flag, so a recycled cell shows this item's state
            // and not the previous one's.
            updateSelectIcon(holder, item)
            // A click swaps the marker image directly instead of rebinding, then stores the
            // inverted flag. The image chosen matches the new value.
            child.setOnClickListener {
                val select = item.select
                if (select) {
                    holder.itemView.imgSelect.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    holder.itemView.imgSelect.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }
                item.select = !select
            }
            child.isClickable = true
            child.alpha = 1f
        } else {
            //不可选项
            holder.itemView.imgSelect.visibility = View.GONE
            child.isClickable = false
            // A 40% alpha and the hidden marker mark apps that cannot be set.
            child.alpha = 0.4f
        }
    }

    /**
     * 更新图标选中状态
     * */
    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        val imgSelect = holder.itemView.imgSelect
        when {
            item.select -> {
                imgSelect.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            else -> {
                imgSelect.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            }
        }
    }
}
