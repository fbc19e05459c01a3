/*
 * Shows a centered popup confirming that a QR code was set, and reports analytics events tagged
 * with that QR code's id. onCreate tracks one event when the popup is created, then binds the
 * dialog_qr_code_set_successful layout and wires the confirm and close buttons. Each button tracks
 * another event with the same id and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

class QRCodeSetSuccessfulDialog : BaseCenterPopupView {

    private val qrCodeId: String

    /**
     * The id is stored once and sent as objectCode in all three tracked events; callers that omit
     * it get the parameter's default.
     */
    constructor(context: Context, qrCodeBeanId: String = "") : super(context) {
        this.qrCodeId = qrCodeBeanId
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                objectArea = StringDecoder.decode(""),
                objectCode = qrCodeId,
                eventName = StringDecoder.decode("")
            )
        )
        // The binding wraps popupImplView, so its button references come from the layout named in
        // getImplLayoutId.
        DialogQrCodeSetSuccessfulBinding.bind(popupImplView).apply {
            confirmButton.setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        objectArea = StringDecoder.decode(""),
                        objectCode = qrCodeId,
                        eventName = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            // The close button repeats the confirm button's handling: the same shape of tracking
            // call followed by dismissal.
            closeButton.setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        objectArea = StringDecoder.decode(""),
                        objectCode = qrCodeId,
                        eventName = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
        }
    }
}
