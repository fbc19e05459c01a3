/*
 * Full-screen guide overlay. A tap anywhere on it dismisses it; a tap on the video image first
 * opens the guide video page with mContext, then dismisses it.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * 酷音引导弹窗
 */
class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {


    override fun onCreate() {
        super.onCreate()
        // Tapping any part of the content closes the overlay, so no separate close button is
        // wired.
        contentView.setOnClickListener {
            dismiss()
        }
        findView<ImageView>(R.id.imgVideo)!!.setOnClickListener {
            // The page is started before dismiss(), so the overlay is already closing while the
            // video page opens.
            WebViewActivity.Companion.startGuideVideo(mContext)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }


    private val viewCache = mutableMapOf<Int, View>() // 缓存 View

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        // The first lookup goes through findViewById and stores a non-null result; the cast is
        // unchecked, so a wrong T fails where the caller uses the view.
        val view = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        return view as T?
    }

    interface CloseListener {
        fun close()
    }

    var isShowAd4GuideDismiss = true
}
