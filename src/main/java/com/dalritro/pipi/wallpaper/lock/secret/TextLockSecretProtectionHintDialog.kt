/*
 * Runs a bottom popup that logs an event when it is set up and wires three buttons: close only
 * dismisses, goOnSetting logs and dismisses, and quitSetting logs, runs the listeners callback,
 * then dismisses. Views are looked up through getCachedView, which stores each view it finds in
 * viewCache until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

class TextLockSecretProtectionHintDialog(
    mContext: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Builds the event parameters from two decoded strings plus type and btName, then sends them
     * under a decoded event name.
     */
    private fun trackEvent(type: String, btName: String = StringDecoder.decode("")) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type,
                btName
            )
        )
    }

    override fun initPopup() {
        // This logs on every initPopup call.
        trackEvent("", StringDecoder.decode(""))
        bindClickListeners()
    }

    private fun bindClickListeners() {
        (getCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (getCachedView(R.id.goOnSetting) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
        (getCachedView(R.id.quitSetting) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The callback runs before dismiss, so it still executes while the popup is showing.
            listeners.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        // Every id bound in bindClickListeners must exist in this layout, or getCachedView returns
        // null and the casts throw.
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Finds a view by id, remembering it once found
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
