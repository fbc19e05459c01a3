/*
 * Applies a wallpaper decoration from an Activity. When both the overlay permission and the
 * accessibility service are enabled, it saves the settings through DecorateManager and shows a
 * success dialog. Otherwise it opens PermissionForDecorateViewDialog, whose callback runs the same
 * apply step.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringDecoder

class AssortedDecorate(val context: Activity) {

    companion object {
        private val isOverlayGranted: Boolean
            get() {
                // Below API 23 the overlay check is skipped and counts as granted.
                return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
            }

        /**
         * 悬浮窗权限与辅助功能均已开启时返回 true
         */
        fun canDecorate(context: Context): Boolean {
            return isOverlayGranted && DecorateManager.isAccessibilityServiceEnabled(context)
        }
    }

    /**
     * 显示弹窗
     */
    private fun showSuccessDialog(){
        // setCancelable(false) turns off dismissal by back press or outside touch.
        DialogHelper.DialogBuilder(context)
            .setCancelable(false)
            .asCustom(
                AssortedSettingSuccessfulDialog(
                    context,
                    StringDecoder.decode("")
                )
            )
            .show()
    }

    /**
     * 保存装饰设置并提示成功
     */
    private fun applyDecorate(bean: WallPaperBean) {
        // Settings are saved before the success dialog is shown. Inside apply, this is
        // DecorateManager, so the Activity has to be named through this@AssortedDecorate.
        DecorateManager.apply {
            setDecorateEnabled(true)
            setLockScreenEnabled(true)
            setLevel(100)
            saveWallpaper(this@AssortedDecorate.context, bean)
        }
        //显示 成功弹窗
        showSuccessDialog()
    }

    //权限齐全时直接应用，否则先引导授权
    fun decorate(bean: WallPaperBean?) {
        // A null bean returns at once, with no permission check and no dialog.
        if(bean == null)return
        when {
            canDecorate(context.applicationContext) -> {
                applyDecorate(bean)
            }
            else -> {
                // 弹出权限对话框
                DialogHelper.DialogBuilder(context)
                    .asCustom(PermissionForDecorateViewDialog(context) {
                        applyDecorate(bean)
                    })
                    .show()
            }
        }
    }
}
