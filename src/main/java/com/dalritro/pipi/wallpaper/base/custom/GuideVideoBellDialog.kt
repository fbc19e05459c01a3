/*
 * A full-screen guide popup that offers a shortcut to HotSubjectWallpaperListAct or can simply be
 * closed. Tapping imgVideoBell reports an event, starts the list activity, clears
 * showAd4GuideDismiss and then dismisses. onShow reports an event each time the popup appears.
 * onDismiss reports another event and calls callback only while the flag is still set, so every
 * dismissal except the shortcut one notifies the caller. Nothing in this class sets the flag back
 * to true.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_video_bell.view.*
import unnamed.EventTracker3
import unnamed.StringDecoder

class GuideVideoBellDialog(
    context: Context,
    var callback: CloseListener? = null
) : BaseFullScreenPopupView(context) {

    /**
     * Keeps the constructor context so the click handler can start the activity from it.
     */
    var mContext: Context = context

    // Cleared when the user opens the subject list, so closing then does not notify the callback
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }

    override fun onCreate() {
        super.onCreate()
        // Leaves the flag untouched, so onDismiss still reports and notifies the callback.
        imgClose.setOnClickListener {
            dismiss()
        }

        imgVideoBell.setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext,
                HotSubjectWallpaperListAct::class.java))
            // Cleared before dismiss() because onDismiss reads it to skip the callback for this
            // path.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // With a null callback the event is still reported, but no one is notified.
            callback?.let {
                it.close()
            }
        }
    }


    /**
     * Implemented by the caller to learn that the guide closed without the list being opened.
     */
    interface CloseListener {
        fun close()
    }
}
