/*
 * Shows a centered popup after an avatar download finishes. Its close icon and confirm button both
 * just dismiss it. onCreate wires those two views and picks the confirm button's background from
 * the payment flag. onShow sends a tracking event built from the same helper fields that the
 * download dialog uses.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.EventTracker3
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(context: Context, private val helper: EventHelper) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download_success

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).apply {
            setOnClickListener {
                dismiss()
            }
            // The payment flag alone decides the background here, with no variant check as in the
            // download dialog.
            setBackgroundResource(
                if (AppManager.isPaymentEnabled()) {
                    R.drawable.bg_common_button_c35_nature
                } else {
                    R.drawable.bg_common_button_c35
                }
            )
        }
    }

    override fun onShow() {
        super.onShow()
        // Sent on each show. The VIP label follows helper.bean and falls to the second branch when
        // helper.bean is null.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                helper.objectId,
                helper.bean?.execId ?: "",
                0,
                null,
                StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) {
                    ""
                } else {
                    ""
                })
            )
        )
    }
}
