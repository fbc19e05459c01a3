/*
 * Shows a bottom popup offering an upload action for one QR code wallpaper bean, and reports a
 * tracking event when it is created and when either button is clicked. The companion show wraps a
 * new instance in DialogBuilder. onCreate binds the layout named by getImplLayoutId. The upload
 * button passes the caller's callback to dismissWith, while the close button only dismisses.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 二维码壁纸的上传弹窗
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onClickUpload: () -> Unit
) : BaseBottomPopupView(context) {

    /**
     * 上报弹窗的埋点事件
     * @param clickBtnId 被点击的按钮
     * @param applyWay 应用方式
     */
    private fun trackEvent(clickBtnId: String, applyWay: String) {
        // Every event carries the bean's id as clickBtnId, alongside the button and apply-way
        // values passed in.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                page = StringDecoder.decode(""),
                subPage = StringDecoder.decode(""),
                clickBtn = clickBtnId,
                applyWay = applyWay,
                clickBtnId = qrCodeBean.id.toString()
            )
        )
    }

    override fun onCreate() {
        // Reported once when the popup is created, before any button is clicked.
        trackEvent("", StringDecoder.decode(""))
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)
        binding.btnUpload.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // The upload callback goes to dismissWith instead of being invoked here, so it is tied
            // to the dismissal; the close button below passes no callback.
            dismissWith {
                onClickUpload.invoke()
            }
        }
        binding.btnClose.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_wp_upload
    }

    companion object {
        fun show(
            context: Context,
            bean: QRCodeWpBean,
            function: () -> Unit
        ) {
            DialogBuilder(context)
                .asCustom(
                    QRCodeWpUploadDialog(
                        context,
                        bean,
                        function
                    )
                )
                .show()
        }

    }

}
