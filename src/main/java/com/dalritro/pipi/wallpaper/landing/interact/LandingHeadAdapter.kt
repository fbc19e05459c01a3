/*
 * Binds each LandingBean to an item_landing_head_list row: the preview image is loaded from
 * previewImage, and the type label gets a placeholder drawable chosen by vipFeatures.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list), LoadMoreProvider {

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingHeadPreviewImage))

        // Only vipFeatures equal to 1 gets the VIP tag; any other value, such as 0 or 2, gets
        // bg_landing. Both branches set the label, so a recycled row never keeps the previous
        // item's tag.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context)
                .placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader2.with(context)
                .placeholder(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
    }
}
