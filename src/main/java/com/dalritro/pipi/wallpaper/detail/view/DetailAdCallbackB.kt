/*
 * Listens to an ad's lifecycle for one detail item whose follow-up is setting the wallpaper.
 * Showing or finishing the ad reports an event and then calls the adapter's set-wallpaper path.
 * Clicking reports an event and, on a special channel with wallpaper type 0, loads a further ad.
 * Both reports append three values to the tracked properties: a 0, the name of DetailPresenter's
 * current category, and the page tag info of the adapter's activity.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.EventTracker3
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * 详情广告回调 - 情况B
 * 
 * @param adapter 适配器
 * @param holder ViewHolder
 * @param bean 壁纸数据
 */
class DetailAdCallbackB(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdControllerListener() {
    
    override fun onAdShow(adController: AdController) {
        // 上报广告展示事件
        val tracker = EventTracker3
        val eventName = StringDecoder.decode("")
        val propertyPrefix = StringDecoder.decode("")
        val wallpaperIdKey = StringDecoder.decode("")
        val wallpaperNameKey = StringDecoder.decode("")
        val adPositionKey = StringDecoder.decode("")
        val adPositionValue = StringDecoder.decode("")
        val adTypeValue = when (adapter.wallpaperType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        // DetailPresenter.category is read at report time and may be null; in that case the
        // reported category name falls back to an empty string.
        val category = DetailPresenter.category
        tracker.report(eventName, tracker.copy(propertyPrefix, wallpaperIdKey, wallpaperNameKey, 
            adPositionKey, adPositionValue, adTypeValue, 0, 
            category?.name ?: "", PageTagHelper.getPageTag(adapter.activity).info))
        // Setting the wallpaper is triggered here after the show report; onAdFinish also calls it.
        adapter.callPerformSetWallpaper(holder, bean)
    }
    
    override fun onAdClose(adController: AdController) {
        AppManager.mainTabData
    }
    
    override fun onAdFinish(adController: AdController) {
        AppManager.mainTabData
        adapter.callPerformSetWallpaper(holder, bean)
    }
    
    override fun onAdClick(adController: AdController) {
        // 上报广告点击事件
        val tracker = EventTracker3
        val eventName = StringDecoder.decode("")
        val propertyPrefix = StringDecoder.decode("")
        val wallpaperIdKey = StringDecoder.decode("")
        val wallpaperNameKey = StringDecoder.decode("")
        val adTypeKey = StringDecoder.decode("")
        val adTypeValue = when (adapter.wallpaperType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        val category = DetailPresenter.category
        tracker.report(eventName, tracker.copy(propertyPrefix, wallpaperIdKey, null, 
            wallpaperNameKey, adTypeKey, adTypeValue, 0, category?.name ?: "", 
            PageTagHelper.getPageTag(adapter.activity).info))
        // The extra ad is loaded only on the special channel and only for wallpaper type 0; type 1
        // or any other value skips it.
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0) {
            // The builder for AD_22020 enables show-on-load and force-show. The ad loads against
            // ActivityUtils' top activity rather than the adapter's activity.
            val controller = AdController.AdControllerBuilder(AdTag.AD_22020).enableShowOnLoad().enableForceShow().build()
            controller.loadAd(ActivityUtils.getTopActivity())
        }
    }
}
