/*
 * Shows a centered popup, at most 312 dp wide, that logs tracking events and reports back through
 * ErrorListener. Each display logs one event in onShow. Tapping the close image or the tvLook text
 * logs that control's own event, then calls onConfirm and dismisses, so the listener fires the
 * same way for both. Views fetched through getCachedView are cached by id until onDestroy clears
 * the map.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker3
import unnamed.StringDecoder

class RetainVipDialog(var activity: Activity, var callback : ErrorListener) :
    BaseCenterPopupView(activity) {

    interface ErrorListener {
        fun onConfirm()
    }

    var views: MutableMap<Int, View> = mutableMapOf()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    /**
     * dp2px turns the 312 dp cap into pixels for the screen density, for example 936 px at a
     * density of 3.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun onCreate() {
        super.onCreate()
        (getCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            val tracker = EventTracker3
            tracker.trackEvent(
                StringDecoder.decode(""),
                tracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            val tracker = EventTracker3
            tracker.trackEvent(
                StringDecoder.decode(""),
                tracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * Runs on every display, so showing the same instance twice logs the event twice.
     */
    override fun onShow() {
        super.onShow()
        val tracker = EventTracker3
        tracker.trackEvent(
            StringDecoder.decode(""),
            tracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        views.clear()
    }

    fun getCachedView(viewId: Int): View? {
        return views.getOrPut(viewId) {
            findViewById<View?>(viewId) ?: return null
        }
    }
}
