/*
 * Full-screen popup that hosts a banner ad in its flAdRoot frame. Call setAdLoaderNotNull before
 * onCreate, since onCreate hands that frame to the controller and shows nothing if none was set.
 * Views that have been looked up are kept in viewCache until onDestroy clears it.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.AdController
import unnamed.AdRequestConfig

/**
 * 介绍 :广告容器
 */
class AdContainerDialog(
    var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    var adLoader: AdController? = null


    override fun onCreate() {
        super.onCreate()
        val adRequestConfig = AdRequestConfig().apply {
            // The cast is to a nullable type, so a missing view passes null on, but a view of
            // another type throws ClassCastException.
            bannerContainer = findCachedViewById(R.id.flAdRoot) as FrameLayout?
        }
        adLoader?.showAd(mActivity, adRequestConfig)
    }

    fun setAdLoaderNotNull(adLoader: AdController){
        this.adLoader = adLoader
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onDestroy() {
        viewCache.clear()
    }


    // Views that are not found are not cached
    fun findCachedViewById(id: Int): View? {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            if (result == null) {
                return null
            }
            viewCache[id] = result
        }
        return result
    }
}
