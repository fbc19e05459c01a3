/*
 * Adapter for a list that mixes widget entries with native ad slots. Type 0 uses the widget layout
 * and binds a thumbnail and a name. Types 1 and 2 share the ad layout, and each bind requests a
 * native ad into that item's container, with the ad code chosen by type.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.AdRequest
import unnamed.AdViewHelper
import unnamed.ImageLoaderFactory
import unnamed.StringDecoder

class SuperWidgetListAdapter :
    BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                val flAd = holder.getView<FrameLayout>(com.norvomex.qtbz.R.id.flAd)
                // Clearing first drops any ad view left from the item this reused holder showed
                // before.
                flAd.removeAllViews()
                // Without an Activity context no ad is requested, so the slot stays empty.
                val activity = holder.itemView.context as? Activity ?: return
                // Type 1 requests AD_33029 and type 2 requests AD_33022.
                val codeId = if (item.itemType == 1) {
                    AdTag.AD_33029
                } else {
                    AdTag.AD_33022
                }
                // The request carries the holder's current layout position and the wrapped
                // container.
                val adRequest = AdRequest.Builder(codeId).setPosition(holder.layoutPosition)
                    .setContainer(AdViewHelper.wrap(flAd))
                    .setNative().build()
                adRequest.show(activity)
            }
            else -> {
                // Every type other than 1 and 2 is bound here, including 0.
                val imgCover = holder.getView<ImageView>(com.norvomex.qtbz.R.id.imgCover)
                // A null URL or name becomes an empty string rather than skipping the bind.
                ImageLoaderFactory.create(context).load(item.widgetThumbUrl ?: "").into(imgCover)
                val tvName = holder.getView<TextView>(com.norvomex.qtbz.R.id.tvName)
                tvName.text = item.widgetName ?: ""
            }
        }
    }
}
