/*
 * Shows a centered popup that offers an avatar for download. The companion keeps a weak reference
 * to the latest dialog, and show() dismisses any earlier dialog it still holds before it opens a
 * new one, so repeated calls replace the popup rather than stack it. onCreate wires a close icon
 * and a debounced download button, loads the preview image, and styles the card and button from
 * the constructor's type and the bean's VIP flag. onShow and the download tap each send a tracking
 * event. A tap then reports true through the callback, but the dialog does not close itself.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPx
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AppConfig
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.DialogHelper.DialogBuilder
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val bean: AvatarBean, private val helper: EventHelper, private val type: Int,
    private val callback: Callback3<Boolean>
) : BaseCenterPopupView(context) {
    companion object {
        /**
         * Held weakly, so this static field does not by itself keep a closed dialog and its
         * Context reachable. get() can return null once the dialog has been collected.
         */
        private var instance: WeakReference<AvatarDownloadDialog>? = null

        /**
         * Clears the reference even when the dialog is already gone, so a later show() skips the
         * dismissal step.
         */
        fun dismissInstance() {
            instance?.get()?.dismiss()
            instance = null
        }

        fun show(context: Context, bean: AvatarBean, helper: EventHelper, type: Int, callback: Callback3<Boolean>) {
            instance?.let {
                dismissInstance()
            }
            // The new dialog cannot be closed by touching outside it. It only closes through
            // ivClose, dismissInstance() or its caller.
            AvatarDownloadDialog(context, bean, helper, type, callback).also {
                DialogBuilder(context)
                    .dismissOnTouchOutside(false)
                    .asCustom(it)
                    .show()
                // Recorded only after show(), so the next show() or dismissInstance() targets this
                // dialog.
                instance = WeakReference(it)
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // Taps within 800 ms of a handled tap are ignored, so a quick double tap cannot send the
        // event or call the callback twice.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800) {
            // The fields come from helper, not from bean. A missing execId is sent as an empty
            // string. When helper.bean is null, the VIP comparison is false and the second label
            // is used.
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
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
            // Runs after tracking and leaves the dialog open. Closing it is up to the callback's
            // owner, for example via dismissInstance().
            callback.call(true)
        }

        ImageLoader2.with(context)
            .load(bean.previewImage ?: "")
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // A type of 0 gives a 12dp corner radius. Any other value uses the much larger pipi_dp_178
        // dimension.
        findViewById<CardView>(R.id.cdAvatar).radius =
            if (type == 0) {
                context.getDimensionPx(R.dimen.pipi_dp_12)
            } else {
                context.getDimensionPx(R.dimen.pipi_dp_178)
            }.toFloat()
        findViewById<AddWidgetButton>(R.id.btnDownload).apply {
            // The VIP tag is chosen from the avatar bean here, while the tracking labels use
            // helper.bean. The two can differ.
            setIcon(if (bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
            // With payments off, the plain c35 background is used. With payments on, the app
            // variant chooses between the download image and the nature button.
            setBackgroundResource(
                if (AppManager.isPaymentEnabled()) {
                    if (AppConfig.getVariant() == StringDecoder.decode("")) {
                        R.mipmap.bg_dialog_avatar_fragment_btn_download
                    } else {
                        R.drawable.bg_common_button_c35_nature
                    }
                } else {
                    R.drawable.bg_common_button_c35
                }
            )
        }
    }

    override fun onShow() {
        super.onShow()
        // Sent on each show. Unlike the download tap, it passes null as the third parameter.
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
