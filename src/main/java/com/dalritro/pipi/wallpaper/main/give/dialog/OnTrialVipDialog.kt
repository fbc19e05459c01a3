/*
 * Shows a centered, full-screen-width trial VIP popup with an animated body and a title taken from
 * PayManager.secondaryTag. The close image tracks the tap and confirms. Tapping the body tracks
 * the tap and opens the VIP page without closing the popup. The popup subscribes to EventBus from
 * attach until dismiss, and any MessageEvent sets closeState to 1 and confirms. On dismiss,
 * closeState is passed to closeCall, so the caller can tell a user close (0) from a message close
 * (1).
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.VipRouter

/**
 * 试用VIP对话框类，用于展示试用VIP相关信息以及处理用户交互
 * @property mContext 上下文对象，用于启动会员页面等操作
 * @property closeCall 关闭弹窗时的回调函数，参数为关闭状态（0 表示正常关闭，1 表示通过监听关闭）
 */
class OnTrialVipDialog(
    var mContext: Context,
    var closeCall: (Int) -> Unit
) : BaseCenterPopupView(mContext) {
    // 关闭状态，0 表示正常关闭，1 表示通过监听关闭
    var closeState = 0

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startAnimation()
        val titleContent = PayManager.secondaryTag
        // TextUtils.isEmpty treats both null and empty as empty, so either case falls back to the
        // decoded default title.
        findViewById<TextView>(R.id.tvOnTrialVip).text = if (TextUtils.isEmpty(titleContent)) StringDecoder.decode("") else titleContent
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 事件埋点 点击关闭按钮
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
            // closeState is still 0 here unless a MessageEvent already set it.
            onConfirm()
        }
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            // 事件埋点 点击弹窗
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
            )
            // The popup stays open while the VIP page is shown; a later MessageEvent can then
            // close it with state 1.
            VipRouter.openVipPage(mContext, EventHelper().apply {
                setFromPage(StringDecoder.decode(""))
            })
        }
    }

    // 获取最大宽度，为屏幕宽度
    override fun getMaxWidth(): Int {
        // Returning the screen width lets the centered popup grow to the full width.
        return ScreenUtils.getScreenWidth()
    }
    /**
     * 订阅消息事件的方法，收到后以监听方式关闭弹窗
     * @param event 消息事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent) {
        // This must be set before onConfirm, because onDismiss reads it when it calls closeCall.
        closeState = 1
        onConfirm()
    }

    override fun onShow() {
        super.onShow()
        // 事件埋点 弹窗显示时
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), popName = StringDecoder.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        // 用于订阅消息使用
        EventBus.getDefault().unregister(this)
        // Unregistering first means no further MessageEvent can change closeState after the caller
        // has been told.
        closeCall(closeState)
    }

    override fun onAttach() {
        super.onAttach()
        // 用于订阅消息使用
        EventBus.getDefault().register(this)
    }

    override fun getImplLayoutId() = R.layout.dialog_on_trial_vip
}
