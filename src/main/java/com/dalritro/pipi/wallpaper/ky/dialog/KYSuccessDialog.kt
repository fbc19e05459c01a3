/*
 * Centered success popup. It shows a day count in tvNum and builds a three-part coloured message
 * in tvInfo, whose middle part is clickable and opens a media link. The close icon and confirm
 * button both dismiss it, and closeCallback then tells the caller.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType

import unnamed.MediaLinkOpener
import unnamed.StringDecoder

/**
 * 酷音成功弹窗
 */
class KYSuccessDialog(
    var activity: Activity,
    var closeCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // Width is capped at the screen width minus 80dp, 40dp of margin on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    /**
     * This is read only in onCreate, so a different count must be assigned before the popup is
     * first shown; later changes do not update tvNum.
     */
    var dayNum = 7

    override fun onCreate() {
        super.onCreate()
        findView<TextView>(R.id.tvNum)!!.setText("$dayNum")
        // Each setForegroundColor applies to the text appended just before it, and setClickSpan
        // makes only the second segment tappable.
        SpanUtils.with(findView<TextView>(R.id.tvInfo))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the activity passed to the constructor, so the link opens from that
                    // screen.
                    MediaLinkOpener.openMediaLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        findView<ImageView>(R.id.imgClose)!!.setOnClickListener {
            dismiss()
        }


        findView<TextView>(R.id.tvSure)!!.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This fires on every dismissal, including ones started by either button.
        closeCallback.invoke()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    private val viewCache = mutableMapOf<Int, View>() // 缓存 View
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        // Repeated calls for the same id return the cached view instead of searching the hierarchy
        // again.
        val view = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        return view as T?
    }

}
