/*
 * Shows a centered, full-width popup that displays a red package's amount and description and lets
 * the user open it to reveal the price and a use button. onCreate fills the texts and wires three
 * buttons: open switches the layout through showOpenedState, use clears closeCallbackEnabled and
 * dismisses, and close only dismisses. The shared closeCallbackEnabled flag is read in onDismiss,
 * so whatever sets it must do so before dismissal for callback.close() to be skipped. Tracking
 * events are recorded when the popup is created and on every button press.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage

import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * Both callback and redPackage may be null; a null package leaves the texts blank and a null
 * callback makes dismissal silent.
 */
class RedPackageDialog(
    var mContext: Context,
    var callback: RedPackageDialogCallback? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(mContext) {

    interface RedPackageDialogCallback {
        fun close()
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Starts true, so every dismissal calls callback.close() unless the use button or
     * setCall2CloseDialog(false) clears it first.
     */
    private var closeCallbackEnabled = true

    /**
     * Only matters if called before the popup is dismissed, because onDismiss reads the flag at
     * that moment.
     */
    fun setCall2CloseDialog(enabled: Boolean) {
        this.closeCallbackEnabled = enabled
    }

    override fun onCreate() {
        super.onCreate()

        // Records one tracking event when the popup's content is built.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

        //奖励
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        // A null package or null field falls back to a blank string, so the view never shows the
        // text "null".
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        //点击open按钮
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Swaps to the opened layout in place; the popup stays on screen until use or close is
            // pressed.
            showOpenedState()
        }

        //点击使用按钮
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            //不回调关闭
            closeCallbackEnabled = false
            // The flag was cleared just above, so onDismiss skips callback.close(); it stays false
            // for the rest of this instance's life.
            dismiss()
        }
        //点击关闭dialog
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Leaves the flag as it is, so close() fires here unless a caller disabled it earlier.
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    fun getCloseCallbackEnabled(): Boolean {
        return closeCallbackEnabled
    }

    override fun onDismiss() {
        super.onDismiss()
        // For example, after the use button the flag is false and no callback runs; after the
        // close button it is still true and close() runs.
        if (closeCallbackEnabled) {
            callback?.close()
        }
    }

    //显示打开状态
    private fun showOpenedState() {
        // Hides the closed-state title, open button and hint before showing the opened-state views
        // and background.
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE

        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView)
            .setBackgroundResource(R.mipmap.open_state_red_package)
    }

    /**
     * Together with getPopupWidth, lets the popup span the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

}
