/*
 * Full-screen guide popup: a tap anywhere closes it, and a tap on the pet image opens PetAct. Each
 * of these taps, and each showing, reports an event through EventTracker3. The showAd4GuideDismiss
 * flag ties the taps to onDismiss: the callback's close runs only when the popup is dismissed
 * without going through the pet image.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker3
import unnamed.StringDecoder

class GuidePetDialog : BaseFullScreenPopupView {


    /**
     * Optional; with null, dismissing does nothing beyond the base class.
     */
    var callback: CloseListener? = null
    lateinit var mContext: Context

    /**
     * Starts true and is cleared only by the pet image tap.
     */
    var showAd4GuideDismiss = true

    constructor(context: Context, callback: CloseListener? = null) : super(context) {
        this.mContext = context
        this.callback = callback
    }

    override fun onCreate() {
        super.onCreate()

        // Tap on the background: record the event, then close.
        contentView.setOnClickListener { view ->
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { view ->
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Must be cleared before dismiss so that onDismiss sees false and skips the callback.
            showAd4GuideDismiss = false
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                element = StringDecoder.decode("")
            )
        )
    }

    /**
     * Runs on every dismissal, whether from a tap or elsewhere, so the flag decides whether close
     * is sent.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.guide_look_pet

    interface CloseListener {
        fun close()
    }
}
