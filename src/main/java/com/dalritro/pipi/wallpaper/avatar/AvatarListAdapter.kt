/*
 * Binds avatar preview images into cards whose corner radius depends on a layout mode. Changing
 * the mode rebinds every row, so all cards switch together.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimension
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), LoadMoreProvider {

    // 0 使用小圆角，其他值使用大圆角
    private var layoutMode: Int = 0

    fun getLayoutMode(): Int {
        return layoutMode
    }

    fun setLayoutMode(layoutMode: Int) {
        this.layoutMode = layoutMode
        // The radius is only applied in convert, so without notifying the whole data set, rows
        // already on screen would keep their old corners.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val cdAvatar = holder.itemView.findViewById<CardView>(R.id.cdAvatar)
        val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
        // Mode 0 gives a 12dp radius and any other value gives 178dp, read again on each bind.
        cdAvatar.radius = if (layoutMode == 0) getDimension(context, R.dimen.pipi_dp_12) else getDimension(context, R.dimen.pipi_dp_178)
        ImageLoader2.with(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(ivAvatar)
    }
}
