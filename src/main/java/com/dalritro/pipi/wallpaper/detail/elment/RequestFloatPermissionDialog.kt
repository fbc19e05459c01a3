package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper

import unnamed.DensityUtils
import unnamed.EventTracker3
import unnamed.StringDecoder

class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: RequestFloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(mContext) {

    interface RequestFloatPermissionCallback {
        fun onConfirm()
    }

    override fun getImplLayoutId() = R.layout.layout_request_float_permission_dialog

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // only scene 0 is tracked
            if (sceneType == 0) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            dismiss()
            VoiceHintHelper.showVoiceHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
        if (AppManager.isPaymentEnabled()) {
            findViewById<TextView>(R.id.tvOpen).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(ContextCompat.getColor(contentView.context, R.color.theme_color_nature))
                    .setCornersRadius(DensityUtils.dp2px(24, contentView.context))
                    .build()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode("")
                )
            )
        }
    }
}
