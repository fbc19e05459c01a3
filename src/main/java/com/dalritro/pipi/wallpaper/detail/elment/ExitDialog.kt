/*
 * Asks the user to confirm leaving and, unless isShowAd is false, fills flAd with a feed ad. The
 * close icon and cancel button only dismiss the popup, while exit finishes every activity.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import kotlinx.android.synthetic.main.layout_exit_dialog.view.*
import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.StringDecoder

class ExitDialog(var activity: Activity, var isShowAd: Boolean = true) :
    BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // Uses the same 64dp total margin as the permission dialog, which is 32dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        //关闭弹框
        contentView.imgClose.setOnClickListener {
            dismiss()
        }

        //取消操作
        tvCancel.setOnClickListener {
            dismiss()
        }

        tvExit.setOnClickListener {
            // Finishes every activity that ActivityUtils tracks rather than just dismissing, so no
            // dismiss call follows.
            ActivityUtils.finishAllActivities()
        }

        // When isShowAd is false, no ad is requested and flAd stays empty.
        if (isShowAd) {
            val adPlatformConfigBuilder = AdController.AdControllerBuilder(
                StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW
            ).enableForceShow()
            //传入布局容器
            val config = AdRequestConfig()
            config.setBannerContainer(flAd)
            adPlatformConfigBuilder.setContainer(config)
                .build().loadAd(activity)
        }
    }

    override fun getImplLayoutId() = R.layout.layout_exit_dialog
}
