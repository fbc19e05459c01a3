/*
 * Binds landing wallpaper entries to a multi-type list. Type 0 rows show a preview, and type 1 and
 * type 2 rows show the same preview plus an ad loaded into the row's flAd container. The preview
 * comes from a local cache file when one exists for the item, otherwise from the item's
 * previewImage. It is drawn over a placeholder color chosen by the row's position. convert
 * dispatches on item.type, and ads load into the activity that was on top when the first ad row
 * was bound.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdController
import unnamed.AdReporter2
import unnamed.DebugPanel
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>() ,LoadMoreProvider{


    //图片缓存地址
    private var cachePath = WallPaperModuleHelper.getWallpaperCacheDir()

    /**
     * Resolved at the first ad load and then kept, so later ads use that same activity even if
     * another one comes to the top.
     */
    private val activity by lazy {
        ActivityUtils.getTopActivity()
    }

    init {
        //创建多条目【类型一定要不同】
        addItemType(0, R.layout.item_landing_adapter_list)
        // Types 1 and 2 share one layout, so they differ only in the ad tag that bindAd picks.
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Cycles four colors by position: position 6 gives 6 % 4 = 2. The else branch is reached only
     * for negative positions such as -1, where % gives a negative remainder.
     */
    private fun getPlaceholderColor(pos: Int) = when (pos % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

    private fun bindItem(holder: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),item)
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(
            getPlaceholderColor(
                holder.layoutPosition
            )
        )

        // The cache name is cachePath, then the id, then an extra suffix when item.make is true,
        // then a final suffix.
        val stringBuf = StringBuffer(cachePath)
        stringBuf.append(item.id)
        if (item.make) {
            stringBuf.append(StringDecoder.decode(""))
        }
        stringBuf.append(StringDecoder.decode(""))
        val cacheFile = File(stringBuf.toString())
        //如果有缓存还是用缓存
        if (cacheFile.exists()) {
            ImageLoader2.with(context).load(cacheFile)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            ImageLoader2.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }

        // Only vipFeatures equal to 1 gets the paid tag. Any other value loads bg_landing, which
        // also replaces a tag left in a recycled row.
        if (item.vipFeatures == 1) {
            //付费类型标签
            ImageLoader2.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader2.with(context).load(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

        //debug需要
        DebugPanel.showDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    private fun bindAd(adType: Int, holder: BaseViewHolder, item: LandingBean) {
        // Ad rows bind the same preview content as normal rows before the ad is added.
        bindItem(holder, item)

        // Clears the views of a recycled holder, so an ad from an earlier row does not stay under
        // this item.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        var tag = when (adType) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        // convert only passes 1 or 2, so the null case is not reached from there.
        if (null != tag) {
            AdController.AdControllerBuilder(tag)
                .setPayload(holder.layoutPosition)
                //广告容器
                .setContainer(
                    AdReporter2.toContainer(
                        holder.itemView.findViewById<FrameLayout>(
                            R.id.flAd
                        )
                    )
                )
                .enableForceShow()
                .build()
                .loadAd(activity)
        }
    }


    /**
     * Item types other than 0, 1 and 2 match no branch and are not bound here.
     */
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        when (item.type) {
            0 -> bindItem(holder, item)
            1 -> bindAd(1, holder, item)
            2 -> bindAd(2, holder, item)
        }
    }

}
