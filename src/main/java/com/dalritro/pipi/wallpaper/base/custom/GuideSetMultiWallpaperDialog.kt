/*
 * Full-screen guide popup for setting several wallpapers, opened through the Launcher companion.
 * Launcher.show wraps a new dialog in DialogHelper.DialogBuilder. When the popup appears, onShow
 * stores a shown flag in SPUtils and passes an event to EventTracker3. Tapping ivSetMultiWallpaper
 * runs the supplied callback and then dismisses, while a tap elsewhere only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 设置多张壁纸引导弹窗
 */
class GuideSetMultiWallpaperDialog: BaseFullScreenPopupView {

    lateinit var mContext: Context
    /**
     * Invoked only from the ivSetMultiWallpaper tap, never on a plain dismissal.
     */
    var setWallpaperCallback: () -> Unit

    constructor(context: Context, setWallpaperCallback: () -> Unit) : super(context) {
        mContext = context
        this.setWallpaperCallback = setWallpaperCallback
    }

    override fun onCreate() {
        super.onCreate()
        popupView.setOnClickListener {
            dismiss()
        }
        popupView.findViewById<ImageView>(R.id.ivSetMultiWallpaper)
            .setOnClickListener {
                // The callback runs before dismiss(), while the popup is still on screen.
                setWallpaperCallback.invoke()
                dismiss()
            }
    }

    override fun onShow() {
        super.onShow()
        // The flag is written when the popup is displayed rather than on confirm, so closing it
        // without setting a wallpaper still counts as shown.
        Launcher.markShown()
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    companion object Launcher {

        private val prefKey: String = StringDecoder.decode("")

        fun isShown(): Boolean {
            // Returns false when the preference has never been written.
            return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
        }

        fun show(context: Context, function: () -> Unit) {
            DialogHelper.DialogBuilder(context)
                .asCustom(GuideSetMultiWallpaperDialog(context, function))
                .show()
        }

        fun markShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
    }
}
