/*
 * Shows a RecyclerView list that mixes theme cards with native-ad slots, choosing the row layout
 * from each ThemeBean's itemType. convert sends type 0 to the theme binder and types 1 and 2 to
 * the ad binder. The ad binder gives each slot its own AdController, whose payload is the list
 * item itself. If that ad fails to load, the controller's listener finds the item's current index
 * and removes it through the companion removeItem and removeItemAt, so the list shrinks and the
 * adapter is notified. All ad loads share one top Activity, which is looked up once and then kept.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.item_theme_list.view.*
import kotlinx.android.synthetic.main.item_theme_list_for_ad.view.*
import unnamed.AbstractNativeAd
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.NativeAdItemView
import unnamed.NativeAdStyleView

class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(null),
        LoadMoreProvider {

    /**
     * Looked up on the first ad bind and then kept for the adapter's lifetime; while it is null,
     * ad rows get no ad.
     */
    private val topActivity: Activity? by lazy {
        ActivityUtils.getTopActivity()
    }

    /**
     * Types 1 and 2 share the ad layout; bindAdView tells them apart only by the AdTag it picks
     * for each.
     */
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)

    }

    override fun convert(helper: BaseViewHolder, item: ThemeBean) {
        when (item.itemType) {
            0 -> {
                bindThemeItem(helper, item)
            }
            1 -> {
                bindAdView(1, helper, item)
            }
            2 -> {
                bindAdView(2, helper, item)
            }
        }
    }

    /**
     * Here position is the item type, not the adapter position, so type 1 maps to AD_33029 and
     * type 2 maps to AD_33022.
     */
    private fun bindAdView(position: Int, helper: BaseViewHolder, item: ThemeBean) {
        // Clearing first keeps a recycled holder from still showing the ad it held for an earlier
        // row.
        helper.itemView.flAd.removeAllViews()

        topActivity ?: return
        val adTag = when (position) {
            1 -> {
                AdTag.AD_33029
            }
            2 -> {
                AdTag.AD_33022
            }
            else -> null
        }

        // The item is set as the payload so the failure callback can find the row's current index
        // even after other rows have moved.
        adTag?.let {
            val controller = AdController.AdControllerBuilder(it)
                    .setPayload(item)
                    .setContainer(buildAdProvider(helper.itemView.flAd))
                    .enableForceShow()
                    .setListener(object : AdControllerListener() {
                        override fun onAdFailed(controller: AdController) {
                             try {
                                // indexOf is checked at failure time; if the item is already gone
                                // it returns -1, removeAt throws, and the catch below only logs
                                // it.
                                removeItem(this@ThemeListAdapter, data.indexOf(controller.payload as ThemeBean))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                    .build()
            // The !! holds because topActivity was checked for null above and a lazy value does
            // not change.
            controller.loadAd(topActivity!!)
        }
    }

    private fun bindThemeItem(helper: BaseViewHolder, item: ThemeBean) {
        with(helper.itemView) {

            ImageLoader2.with(this@ThemeListAdapter.context)
                    .load(item.coverImg)
                    .into(this.imgCover)

            // The avatar is loaded only when both author and headUrl are present.
            item.author?.headUrl?.let {
                ImageLoader2.with(this@ThemeListAdapter.context)
                        .load(it)
                        .placeholder(R.drawable.place_holder_c12)
                        .into(this.imgAuthor)
            }

            this.tvName.text = item.themeTitle ?: ""
            this.tvAuthor.text = item.author?.name ?: ""
            this.tvUseInfo.text = item.usedCountStr ?: ""

            // The VIP badge shows only when vipFeatures is exactly 1.
            if (item.vipFeatures == 1) {
                vipLogo.visibility = View.VISIBLE
            } else {
                vipLogo.visibility = View.GONE
            }
        }
    }

    private fun buildAdProvider(cusContainer: ViewGroup): AdRequestConfig {
        return AdRequestConfig().apply {
            // createAdItemView returns a NativeAdItemView for render type 51 and null for every
            // other type.
            setCusStyleRenderFactory { renderType, context, parent, adResource ->
                createAdItemView(renderType, context, parent, adResource)
            }
            setBannerContainer(cusContainer)
        }
    }

    companion object {

        private fun createAdItemView(
                adRenderType: Int,
                parentContext: Context,
                parent: ViewGroup,
                adResource: AbstractNativeAd<*>
        ): NativeAdStyleView? {
            return when (adRenderType) {
                51 -> NativeAdItemView(parentContext, parent)
                else -> null
            }
        }

        fun removeItem(adapter : ThemeListAdapter, position: Int) {
            adapter.removeItemAt(position)
        }
    }

    /**
     * The item is removed from data before notifyItemRemoved, so the RecyclerView's positions
     * match the list.
     */
    private fun removeItemAt(pos : Int) {
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }

}
