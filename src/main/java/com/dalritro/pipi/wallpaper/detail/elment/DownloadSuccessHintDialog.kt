/*
 * Shows a centered notice after a wallpaper download, with an optional hint line, two dismiss
 * controls and a feed ad. The caller must set hintInfo through withHintInfo before the popup is
 * created, because onCreate reads it only once. onCreate also lowers a counter shared through
 * WallPaperModuleHelper, tracks taps, and loads the ad into flDownloadAd at a position chosen by
 * belongType. onShow then sends an exposure event with the category from DetailPresenter, the
 * wallpaper id and the user's sex.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_dialog_download_success_hint.view.*
import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.EventTracker3
import unnamed.StringDecoder

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * An empty value hides tvDownloadHintInfo. Values set after onCreate has run are not
     * displayed.
     */
    var hintInfo: String = ""


    fun withHintInfo(hintStr: String): DownloadSuccessHintDialog {
        this.hintInfo = hintStr
        return this
    }


    override fun onCreate() {
        super.onCreate()
        // Runs on every onCreate call of this popup, so each created dialog lowers the shared
        // count by one.
        WallPaperModuleHelper.decrementSetCount()
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                contentView.tvDownloadHintInfo.visibility = View.GONE
            } else {
                contentView.tvDownloadHintInfo.visibility = View.VISIBLE
                contentView.tvDownloadHintInfo.text = hintInfo
            }
            // The confirm button and the close icon behave alike: each sends a tracking event,
            // then dismisses. They differ only in the event data they pass.
            contentView.tvDownloadSure.setOnClickListener {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }

            contentView.imgDownloadClose.setOnClickListener {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            val positionID: String
            // A belongType of 0 picks one ad position, and any other value picks the other.
            if (belongType == 0) {
                positionID = StringDecoder.decode("")
            } else {
                positionID = StringDecoder.decode("")
            }
            val adPlatformConfigBuilder =
                AdController.AdControllerBuilder(positionID, StringDecoder.decode(""), AdType.FLOW)
                    .enableForceShow()
            // The ad is loaded against the host activity as a feed ad inside flDownloadAd, so the
            // dialog's layout must contain that container.
            val config = AdRequestConfig()
            config.setBannerContainer(contentView.flDownloadAd)
            adPlatformConfigBuilder.setContainer(config)
                .build().loadAd(myContext)
        } catch (e: Exception) {
        }
    }

    override fun onShow() {
        super.onShow()
        // If DetailPresenter has no category or the bean has no id, each is sent as an empty
        // string. channel is filled only for belongType 0 or 1 and is empty otherwise.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                category = DetailPresenter.category?.name ?: "",
                wallpaperId = wallPaperBean?.id?.toString() ?: "",
                source = AppManager.userSex,
                channel = when (belongType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_download_success_hint
}
