/*
 * Shows a centered popup that colours a tip text in three spans, hides a second text and records
 * analytics events. onCreate styles the text first, then binds the click handlers and logs a
 * display event. Both buttons log an event carrying object_id and then dismiss. View lookups go
 * through a per-dialog cache that is emptied on destroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {
    private fun setupTipText() {
        (findCachedView(R.id.tv2) as TextView).post {
            SpanUtils.with(findCachedView(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        (findCachedView(R.id.tv3) as TextView).visibility = View.GONE
    }

    /**
     * The operation name is sent in the url field, and every event carries object_id so events can
     * be tied to the same item.
     */
    private fun reportEvent(operation_name: String) {
        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""),
            url = "${operation_name}",
            ext1 = StringDecoder.decode(""),
            object_id = "${object_id}",
        ))
    }

    private fun bindClickListeners() {
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The event is logged before dismissing, so it is recorded even though the dialog
            // closes at once.
            dismissDialog()
        }
        (findCachedView(R.id.imgSettingClose) as ImageView).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            dismissDialog()
        }

        // This event fires once per onCreate, when the dialog is set up, not on any click.
        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""),
            ext1 = StringDecoder.decode(""),
            object_id = "${object_id}",
        ))
    }

    override fun onCreate() {
        setupTipText()
        bindClickListeners()
    }

    override fun getImplLayoutId() = R.layout.dialog_layout_setting_callback_for_decorate

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroy() {
        // Clearing drops the cached view references so a later onCreate looks them up again
        // instead of reusing stale ones.
        viewCache.clear()
    }

    // Only views that were actually found are cached.
    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
