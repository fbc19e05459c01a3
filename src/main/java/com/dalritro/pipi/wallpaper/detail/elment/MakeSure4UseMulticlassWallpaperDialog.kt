/*
 * Asks the user to confirm using a multiclass wallpaper in a centered popup. Close and cancel both
 * run closeCallBack, apply runs useCallback, and each then dismisses. The companion show builds
 * the popup with back-press and outside-touch dismissal turned off, so leaving it goes through one
 * of these buttons.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.DialogHelper

/**
 * 确认使用多类壁纸的弹窗
 */
class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack:()->Unit,
    var useCallback: () -> Unit,
) :
    BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
         findViewById<TextView>(R.id.tvCancel).setOnClickListener {
             closeCallBack.invoke()
             dismiss()
         }
         findViewById<TextView>(R.id.tvApply).setOnClickListener {
             useCallback.invoke()
             dismiss()
         }
    }

    /**
     * Caps the width at the screen width minus 48dp; for example, at density 3 a 1080px screen
     * gives 1080 minus 144, or 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(48f)
    }

    companion object DialogLauncher {
        fun show(activity: Activity, closeCallBack:()->Unit, useCallback: () -> Unit) {
            DialogHelper.DialogBuilder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    MakeSure4UseMulticlassWallpaperDialog(activity,closeCallBack,useCallback)
                ).show()
        }
    }

}
