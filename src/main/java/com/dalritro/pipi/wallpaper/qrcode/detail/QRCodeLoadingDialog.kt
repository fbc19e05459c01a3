package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.PopupKit

class QRCodeLoadingDialog : BaseCenterPopupView {

    constructor(context: Context) : super(context)

    companion object LoadingPopupFactory {
        fun createLoadingView(context: Context): LoadingPopupView {
            return PopupKit.DialogBuilder(context).asLoading("",
            R.layout.dialog_qr_code_loading
            ).also {
                it.转转转畅()
            }
        }
    }
}
