/*
 * A centred popup shown after a setting succeeds. When it is created, it logs a display event,
 * binds the close icon and the confirm button, and loads a banner ad into flAd. Both buttons log
 * their own action and then dismiss. onDismiss then calls the caller's closListeners, so the
 * caller hears about the dismissal from either button. Every event carries objectState,
 * activityEnter and orderId from the constructor.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 设置成功后弹窗
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit,
) : BaseCenterPopupView(activity) {

    /**
     * The banner container is looked up in the inflated layout, so this has to run once the layout
     * exists, as it does from onCreate.
     */
    private fun loadAd() {
        // 加载广告到 flAd 容器
        AdController.AdControllerBuilder(AdTag.AD_33033)
        .enableForceShow()
        .setContainer(
            AdRequestConfig().apply {
                setBannerContainer(findViewById<FrameLayout>(R.id.flAd))
            }
        )
        .build().loadAd(activity)
    }

    /**
     * Same column layout as the repair dialog's event, except that col_7 is never set.
     */
    private fun reportEvent(action: String, col1: String = StringDecoder.decode("")) {
        EventTracker3.logEvent(
            tag = StringDecoder.decode(""),
            eventData = EventTracker3.createEvent(
                col_2 = StringDecoder.decode(""),
                col_3 = StringDecoder.decode(""),
                action = action,
                col_6 = col1,
                col_10 = objectState,
                col_15 = activityEnter,
                col_19 = orderId,
            )
        )
    }

    private fun onCloseClick(v: View) {
        // 关闭按钮点击事件逻辑
        reportEvent(StringDecoder.decode(""))
        // dismiss ends in onDismiss, which in turn fires closListeners.
        dismiss()
    }

    private fun onSureClick(v: View) {
        // 确定按钮点击事件逻辑
        reportEvent(StringDecoder.decode(""))
        dismiss()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener { onSureClick(it) }
    }

    /**
     * The base class finishes its own dismissal handling first, and only then is the caller's
     * callback invoked.
     */
    override fun onDismiss() {
        super.onDismiss()
        closListeners.invoke()
    }

    override fun onCreate() {
        // 上报弹窗状态
        reportEvent("", StringDecoder.decode(""))
        bindClickListeners()
        // The ad loads last, after the event has been logged and both click listeners have been
        // bound.
        loadAd()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_island_setting_success
}
