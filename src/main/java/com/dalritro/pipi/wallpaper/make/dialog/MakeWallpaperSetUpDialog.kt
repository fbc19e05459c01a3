/*
 * Shows a centered popup that reports whether a wallpaper set-up succeeded or failed. The type
 * passed in chooses the text, the logo and the analytics. onCreate builds the coloured detail text
 * and wires the two buttons; each button dismisses the popup first and then notifies the optional
 * callback. View lookups go through a per-dialog cache that onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: DialogCallback?,
    private val content: String = ""
) : BaseCenterPopupView(activity) {

    /**
     * Views already looked up, keyed by resource id; findViewById19 fills it.
     */
    val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Common leading text; onCreate appends the success or failure part, so the coloured range
     * applies to the combined string.
     */
    private var detailText = StringDecoder.decode("")

    override fun onCreate() {
        super.onCreate()
        // Success keeps the layout's default logo and reports that the dialog was shown; any other
        // type only swaps in the failure logo.
        if (type == SetUpDialogType.success) {
            // 设置成功
            detailText += StringDecoder.decode("")
            EventTracker3.track(StringDecoder.decode(""),
                EventTracker3.buildParams(StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    content = StringDecoder.decode(""),
                    customDetail = content))
        } else {
            // 设置失败
            detailText += StringDecoder.decode("")
            (findViewById19(R.id.makeDialogSetupLogo) as ImageView).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }

        // 部分文字着色
        val ssb = SpannableStringBuilder(detailText)
        // Colours the characters at indices 2 to 11; the built text must be at least 12 characters
        // long, or setSpan throws IndexOutOfBoundsException.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        (findViewById19(R.id.makeDialogSetupDetails) as TextView).text = ssb
        (findViewById19(R.id.makeDialogSetupSure) as TextView).setOnClickListener {
            // Dismisses before notifying; a null callback just closes the popup.
            dismiss()
            callback?.onConfirm()
            // Only a successful set-up logs the confirm click.
            if (type == SetUpDialogType.success) {
                EventTracker3.track(StringDecoder.decode(""),
                    EventTracker3.buildParams(StringDecoder.decode(""),
                        type = StringDecoder.decode(""),
                        page = StringDecoder.decode(""),
                        content = StringDecoder.decode(""),
                        customDetail = content))
            }
        }
        (findViewById19(R.id.makeDialogSetupClose) as ImageView).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    override fun onDestroy() {
        // Drops cached references so the map holds no views of the destroyed popup.
        views.clear()
    }

    /**
     * Looks each id up once and serves later calls from the cache; a missing view is not cached,
     * so it is searched again next time, and the casts in onCreate would throw on that null.
     */
    fun findViewById19(id: Int): View? {
        var foundView = views[id]
        if (foundView == null) {
            foundView = findViewById<View>(id)
            if (foundView != null) {
                views[id] = foundView
            }
        }
        return foundView
    }

    /**
     * 回调
     */
    interface DialogCallback {
        // 关闭
        fun close()

        // 确定点击
        fun onConfirm()
    }
}
