/*
 * Listens to an ad's lifecycle for one detail item whose follow-up is the storage permission
 * request. Showing or finishing the ad reports an event and then calls the adapter's
 * storage-permission request with the held holder and bean. A click only reports an event. Unlike
 * DetailAdCallbackB, these reports carry no category or page tag.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 详情广告回调 - 情况C
 * 
 * @param adapter 适配器
 * @param holder ViewHolder
 * @param bean 壁纸数据
 */
class DetailAdCallbackC(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdControllerListener() {
    
    override fun onAdShow(adController: AdController) {
        // 上报广告展示事件（无附加属性）
        val tracker = EventTracker3
        val eventName = StringDecoder.decode("")
        val propertyPrefix = StringDecoder.decode("")
        val wallpaperIdKey = StringDecoder.decode("")
        val wallpaperNameKey = StringDecoder.decode("")
        val adPositionKey = StringDecoder.decode("")
        val adPositionValue = StringDecoder.decode("")
        // wallpaperType 0 and 1 pick separate decoded type values; any other type reports an empty
        // string.
        val adTypeValue = when (adapter.wallpaperType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        tracker.report(eventName, tracker.copy(propertyPrefix, wallpaperIdKey, wallpaperNameKey, 
            adPositionKey, adPositionValue, adTypeValue))
        // Reached after the show report; onAdFinish makes the same call.
        adapter.callRequestStoragePermission(holder, bean)
    }
    
    override fun onAdClose(adController: AdController) {
        AppManager.mainTabData
    }
    
    override fun onAdFinish(adController: AdController) {
        AppManager.mainTabData
        adapter.callRequestStoragePermission(holder, bean)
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
        // The click report passes null as the third copy argument, which puts the name key one
        // place later than in the show report.
        tracker.report(eventName, tracker.copy(propertyPrefix, wallpaperIdKey, null, 
            wallpaperNameKey, adTypeKey, adTypeValue))
    }
}
