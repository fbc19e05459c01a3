/*
 * Binds each PreImgBean in the theme detail header list to the item's cover ImageView by loading
 * its url through ImageLoader2, with a placeholder drawable shown until the image arrives.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2

class ThemeDetailHeaderListAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list) {

    override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
        // Items whose url is null are skipped, so no load request is made for their view.
        bean.url?.let {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            ImageLoader2.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(imageView)
        }
    }

}
