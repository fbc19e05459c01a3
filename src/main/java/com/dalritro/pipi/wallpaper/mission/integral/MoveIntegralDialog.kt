/*
 * A full-screen popup that records a show event once it is created, then wires two image buttons.
 * The exchange button records an action, calls ContextHelper.launch with the application context,
 * and dismisses the popup. The close button records its own action and then dismisses.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.ContextHelper
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.launch

/**
 * 积分转移弹窗，提供兑换与关闭按钮。
 */
class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_move_integral

    override fun onCreate() {
        super.onCreate()
        // The show event is sent before the click handlers are bound, once per onCreate.
        trackDialogShow()
        bindClicks()
    }

    private fun trackDialogShow() {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createEventParams(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
            )
        )
    }

    private fun bindClicks() {
        // 兑换入口。
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            trackAction(StringDecoder.decode(""))
            ContextHelper.launch(mContext.applicationContext)
            // Dismissal comes after the launch call, so the popup closes only once launch has
            // returned.
            dismiss()
        }

        // 关闭按钮。
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackAction(StringDecoder.decode(""))
            dismiss()
        }
    }

    /**
     * Sends the same event shape as trackDialogShow, adding the caller's action string as the
     * value field.
     */
    private fun trackAction(action: String) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.createEventParams(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                value = action,
                label = StringDecoder.decode(""),
            )
        )
    }
}
