/*
 * Shows a bottom popup that invites the user to search. onCreate wires two controls: the close
 * image reports a click through trackClick and then dismisses, and the go-search text reports a
 * click, starts SearchActivity and then dismisses. onShow reports a separate event after the base
 * onShow runs. That event carries no positionId. Every event name and parameter is produced by
 * StringDecoder.decode.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker3
import unnamed.StringDecoder

class SearchGuideDialog(context: Context) : BaseBottomPopupView(context) {
    /**
     * Holds the constructor context, which the go-search click uses to start SearchActivity.
     */
    var mContext: Context = context

    private companion object {
        // 上报点击埋点
        private fun trackClick(pageId: String, areaId: String, positionId: String, reserved: String) {
            // Sends one event whose parameters EventTracker3.buildPageParams builds from the four
            // given values.
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildPageParams(
                    pageId = pageId,
                    areaId = areaId,
                    positionId = positionId,
                    reserved = reserved
                )
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            trackClick(
                pageId = StringDecoder.decode(""),
                areaId = StringDecoder.decode(""),
                positionId = StringDecoder.decode(""),
                reserved = StringDecoder.decode("")
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            trackClick(
                pageId = StringDecoder.decode(""),
                areaId = StringDecoder.decode(""),
                positionId = StringDecoder.decode(""),
                reserved = StringDecoder.decode(""),
            )
            // The search screen is launched before the popup dismisses itself.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // 曝光埋点上报
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildPageParams(
                pageId = StringDecoder.decode(""),
                areaId = StringDecoder.decode(""),
                reserved = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }
}
