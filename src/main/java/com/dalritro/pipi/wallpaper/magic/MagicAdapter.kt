/*
 * Binds MagicBean items whose type picks one of three layouts: plain content, or content with an
 * ad slot. Each row gets a background colour from its position, a preview image from a local cache
 * file when one exists or from previewImage otherwise, and a VIP or plain label. Ad rows are bound
 * the same way and then load an ad into their flAd container, with the ad tag chosen by item type.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import unnamed.AdController
import unnamed.AdReporter2
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null), LoadMoreProvider {

    companion object {
        const val ITEM_TYPE_CONTENT = 0
        const val ITEM_TYPE_CONTENT_AD1 = 1
        const val ITEM_TYPE_CONTENT_AD2 = 2
    }

    /**
     * Resolved on the first ad load and kept after that, so later ads load against that same
     * activity.
     */
    private val activityLazy = lazy { ActivityUtils.getTopActivity() }

    private fun getActivity(): Activity = activityLazy.value

    init {
        addItemType(ITEM_TYPE_CONTENT, R.layout.item_magic_list)
        addItemType(ITEM_TYPE_CONTENT_AD1, R.layout.item_magic_list_for_ad)
        addItemType(ITEM_TYPE_CONTENT_AD2, R.layout.item_magic_list_for_ad)
    }

    /**
     * Cycles four colours down the list; for example, position 6 gives 6 % 4 = 2. The else branch
     * is reached only for a negative position such as -1, because Kotlin's % keeps the sign of the
     * left operand.
     */
    private fun pickBackgroundColor(position: Int) = when (position % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

    override fun convert(helper: BaseViewHolder, item: MagicBean) {
        this.apply {
            // An item whose type is none of the three constants is left unbound.
            when (item.type) {
                ITEM_TYPE_CONTENT -> bindItem(helper, item)
                ITEM_TYPE_CONTENT_AD1 -> bindAdItem(ITEM_TYPE_CONTENT_AD1, helper, item)
                ITEM_TYPE_CONTENT_AD2 -> bindAdItem(ITEM_TYPE_CONTENT_AD2, helper, item)
            }
        }
    }

    /**
     * Read once when the adapter is built; bindItem appends the item id and a suffix to form each
     * cache file path.
     */
    private var cacheDir = WallPaperModuleHelper.getWallpaperCacheDir()

    private fun bindItem(helper: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.showEffect(helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        helper.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(pickBackgroundColor(helper.layoutPosition))
        val sb = StringBuffer(cacheDir).append(item.id).append(StringDecoder.decode(""))
        val cacheFile = File(sb.toString())
        // A cached file takes precedence over item.previewImage.
        if (cacheFile.exists()) {
            ImageLoader2.with(context).load(cacheFile)
                .into(helper.itemView.findViewById(R.id.magicPreviewImage))
        } else {
            ImageLoader2.with(context).load(item.previewImage).into(helper.itemView.findViewById(R.id.magicPreviewImage))
        }
        // Only vipFeatures equal to 1 gets the VIP tag; any other value shows bg_magic.
        if (item.vipFeatures == 1) ImageLoader2.with(context)
            .load(R.mipmap.ic_list_item_vip_tag2).into(helper.itemView.findViewById(R.id.magictypeLabel))
        else ImageLoader2.with(context).load(R.mipmap.bg_magic)
            .into(helper.itemView.findViewById(R.id.magictypeLabel))
    }

    private fun bindAdItem(type: Int, helper: BaseViewHolder, item: MagicBean) {
        val adTag = when (type) {
            ITEM_TYPE_CONTENT_AD1 -> AdTag.AD_33026
            ITEM_TYPE_CONTENT_AD2 -> AdTag.AD_33019
            else -> null
        }
        bindItem(helper, item)
        // Cleared on every bind so that a recycled holder does not keep the ad view of the item it
        // showed before.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // adTag is null only for a type other than the two ad constants, which convert never
        // passes here; the row position goes along as the payload.
        adTag?.let {
            AdController.AdControllerBuilder(it).setPayload(helper.layoutPosition)
                .setContainer(AdReporter2.wrapContainer(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .enableForceShow().build().loadAd(getActivity())
        }
    }
}
