/*
 * Binds gravity items to grid cells and picks the layout from the item type: type 0 uses the plain
 * cell, and types 1 and 2 share the ad cell. Ad cells first get the same preview image, tag and
 * debug info as a plain cell. Their ad container is then cleared, and an ad is loaded under a tag
 * chosen by the type.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdController
import unnamed.AdReporter2
import unnamed.DebugPanel
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreProvider {

    init {
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    /**
     * Resolved on the first ad load to whatever activity is on top at that moment, then reused for
     * every later load.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }
    private fun showAd(type: Int, helper: BaseViewHolder, item: GravityBean, ) {

        bindPreview(helper, item)

        // Clears the container first because a recycled holder may still hold an earlier ad.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Type 1 maps to AD_33028 and type 2 maps to AD_33021. Any other type gives null, so no ad
        // is loaded.
        val adModuleTag = when(type){

            1 -> {
                AdTag.AD_33028
            }
            2 -> {
                AdTag.AD_33021
            }
            else ->{
                null
            }
        }
        adModuleTag?.let {
            AdController.AdControllerBuilder(it)
                .setPayload(helper.layoutPosition)
                .setContainer(AdReporter2.createContainer(helper.itemView.findViewById(R.id.flAd)))
                .enableForceShow()
                .build().loadAd(activity)
        }
    }

    private fun bindPreview(helper: BaseViewHolder, item: GravityBean) {

        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById(R.id.gravityPreviewImage))

        // Shows the VIP tag only when vipFeatures is 1. Any other value shows the 3D badge
        // instead.
        ImageLoader2.with(context).load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(helper.itemView.findViewById(R.id.imgTag))

        DebugPanel.showDebugInfo(helper.itemView.findViewById(R.id.llDebugRoot), item)
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // An item type other than 0, 1 or 2 leaves the cell unbound.
        when (item.type) {
            0 -> {
                bindPreview(helper, item)
            }
            1 -> {
                showAd(1, helper, item)
            }
            2->{
                showAd(2, helper, item)
            }
        }
    }
}
