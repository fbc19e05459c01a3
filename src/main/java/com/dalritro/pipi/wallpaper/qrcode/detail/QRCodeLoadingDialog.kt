/*
 * Builds and shows a loading popup from the dialog_qr_code_loading layout; the dialog class itself
 * only passes its context to the base centered popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

class QRCodeLoadingDialog : BaseCenterPopupView {

    constructor(context: Context) : super(context)

    companion object LoadingPopupFactory {
        // The returned popup is already showing, so the caller keeps this reference to dismiss it
        // later.
        fun createLoadingView(context: Context): LoadingPopupView {
            return DialogHelper.DialogBuilder(context).asLoading("",
            R.layout.dialog_qr_code_loading
            ).also {
                it.show()
            }
        }
    }
}
