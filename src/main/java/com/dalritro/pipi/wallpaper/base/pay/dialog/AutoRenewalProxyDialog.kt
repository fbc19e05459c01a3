/*
 * Shows the auto-renewal agreement page in a bottom sheet and reports the user's answer through a
 * Callback3<Int>. onCreate wires the views once through setupViews, and onShow sends the display
 * tracking events. The close icon sends 0 and the agree button sends 1. Each button first records
 * a tracking event with the pay helper's event name and product name, then calls back, then
 * dismisses. Views are looked up through a per-dialog cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AppConfig
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.PayTracker
import unnamed.StringDecoder
import unnamed.VipPayHelper

/**
 * 自动续费协议弹窗
 */
class AutoRenewalProxyDialog(private val payArg: VipPayHelper, private val callback: Callback3<Int>) :
    BottomPopupView(payArg.activity) {
    /**
     * Caches views by resource id so that repeated lookups skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun <T : View> View.findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return id.let {
            // A hit is cast unchecked to T. On a miss the view is looked up and cached only when
            // found, so a missing id returns null and is searched again on the next call.
            viewCache[id] as T? ?: findViewById<T>(id)?.also { viewCache[id] = it }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_auto_renewal_proxy
    }

    private fun setupViews() {
        // Runs from onCreate, after the layout is inflated. Each !! assumes the id exists in
        // dialog_auto_renewal_proxy.
        findCachedView<SmartWebView>(R.id.webView)!!.loadUrl(AppManager.autoPayAgreementUrl)
        findCachedView<ImageView>(R.id.ivClose)!!.setOnClickListener {
            // 埋点--关闭自动续费协议页面
            EventTracker3.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker3.createEventParams(
                        payArg.eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        payArg.product.showGoodsName ?: "",
                    )
            )
            // 0 means the user closed the sheet without agreeing. The callback runs before
            // dismiss, so the caller sees the answer while the dialog is still attached.
            callback.call(0)
            dismiss()
        }
        findCachedView<TextView>(R.id.btnAgree)!!.setOnClickListener {
            // 埋点--同意开启自动续费协议
            EventTracker3.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker3.createEventParams(
                        payArg.eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        payArg.product.showGoodsName ?: ""
                    )
            )
            callback.call(1)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
    }

    override fun onShow() {
        super.onShow()
        // 埋点--自动续费协议开启页面展示
        PayTracker.trackShow(
            AppConfig.appType(),
            payArg.product.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
        // onShow runs on each display while onCreate runs once, so these events are logged every
        // time the sheet appears.
        EventTracker3.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker3.createEventParams(
                    payArg.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    goodsName = payArg.product.showGoodsName ?: "",
                ))
    }
}
