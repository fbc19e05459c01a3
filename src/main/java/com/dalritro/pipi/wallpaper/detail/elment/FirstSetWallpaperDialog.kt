/*
 * Shows a centered popup the first time a wallpaper is set. The close icon only dismisses it, and
 * the confirm text dismisses it and then notifies the optional ConfirmListener, which is set
 * through the chainable setConfirmListener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 第一次设置壁纸弹窗
 */
class FirstSetWallpaperDialog(mContext: Context):BaseCenterPopupView(mContext)  {
    interface ConfirmListener {
        fun onConfirm()
    }

    var clickListener: ConfirmListener? =null

    override fun getImplLayoutId(): Int {
       return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        // The popup is dismissed before onConfirm runs, so the listener runs while the popup is
        // already closing; with no listener set, the tap only dismisses.
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            clickListener?.onConfirm()
        }
    }

    fun setConfirmListener(clickListener: ConfirmListener) : FirstSetWallpaperDialog {
        this.clickListener=clickListener
        return this
    }

}
