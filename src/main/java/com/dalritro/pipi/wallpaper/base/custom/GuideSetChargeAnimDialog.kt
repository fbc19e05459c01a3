/*
 * Full-screen guide popup that inflates guide_set_charge_anim and reports its outcome through
 * Callback. Tapping the ivCharge image sets closeState to 1, calls onConfirm, then dismisses.
 * Tapping anywhere else on popupView dismisses with closeState still 0. onShow and onDismiss pass
 * events built by EventTracker3.buildEvent to EventTracker3.trackEvent, and onDismiss always hands
 * the final closeState to onCloseStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

class GuideSetChargeAnimDialog: BaseFullScreenPopupView {

    var callback: Callback? = null
    lateinit var mContext: Context
    /**
     * 0 means the popup closed without confirming and 1 means it was confirmed; onDismiss reads it
     * after either kind of tap.
     */
    var closeState: Int = 0

    constructor(context: Context, callback: Callback? = null) : super(context) {
        mContext = context
        this.callback = callback
    }

    override fun onCreate() {
        super.onCreate()
        // A tap outside the image closes the guide without changing closeState, so it stays 0.
        popupView.setOnClickListener {
            dismiss()
        }
        popupView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                EventTracker3.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker3.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // This must come before dismiss(), because onDismiss checks closeState to skip the
                // not-confirmed event and to report 1.
                closeState = 1
                callback?.onConfirm()
                dismiss()
            }
    }

    override fun onShow() {
        super.onShow()
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Closed without confirming
        if (closeState != 1) {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // Runs on every dismissal: for example 0 after a background tap, or 1 after an ivCharge
        // tap, in which case it follows onConfirm.
        callback?.onCloseStateChanged(closeState)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    interface Callback {
        fun onConfirm()
        fun onCloseStateChanged(closeState: Int)
    }
}
