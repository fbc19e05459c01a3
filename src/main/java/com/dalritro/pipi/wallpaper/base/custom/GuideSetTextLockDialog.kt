/*
 * Full-screen guide popup that inflates guide_set_text_lock. It has the same confirm flow as the
 * charge guide but sends no tracking events. Tapping ivCharge sets closeState to 1, calls
 * onConfirm and dismisses, and every dismissal then reports closeState through
 * onCloseStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog: BaseFullScreenPopupView {

    var callback: Callback? = null
    lateinit var mContext: Context
    /**
     * Stays 0 until the image is tapped, then becomes 1, and onDismiss reads it.
     */
    var closeState: Int = 0

    constructor(context: Context, callback: Callback? = null) : super(context) {
        mContext = context
        this.callback = callback
    }

    override fun onCreate() {
        super.onCreate()
        popupView.setOnClickListener {
            dismiss()
        }
        popupView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                closeState = 1
                callback?.onConfirm()
                dismiss()
            }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Fires on every close, so a background tap reports 0 without calling onConfirm.
        callback?.onCloseStateChanged(closeState)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    interface Callback {
        fun onConfirm()
        fun onCloseStateChanged(closeState: Int)
    }
}
