/*
 * Shows a centered popup asking the user to accept an agreement, sized to the screen width minus
 * 48dp. Tapping agree calls the callback with 200 and then closes the popup, while cancel closes
 * it without calling back. Under the nature theme the agree button gets a fully rounded
 * theme-colored background. Views are found through a per-instance id cache.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.AppEnvironment
import unnamed.Callback3
import unnamed.StringDecoder

class ConfirmAgreementDialog(context: Context, private var callback: Callback3<Int>) : BaseCenterPopupView(context) {

    /**
     * On a 1080px-wide screen at density 3, this gives 1080 minus 144, which is 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }


    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    /**
     * Replacing the callback affects only agree taps that happen after the assignment.
     */
    var customCallBack: Callback3<Int>
        get() = callback
        set(value) {
            callback = value
        }

    override fun initPopupContent() {
        super.initPopupContent()
        // A corner radius of 500 is larger than half the button height, so the ends come out fully
        // round.
        if (AppEnvironment.useNatureTheme()) {
            (findCachedView(R.id.tvAgree) as TextView).background = DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.theme_color_nature))
                .setCornersRadius(500F)
                .build()
        }

        (findCachedView(R.id.tv1) as TextView).text = StringDecoder.decode("") + StringUtils.getString(
                R.string.app_name) + StringDecoder.decode("")

        (findCachedView(R.id.tvAgree) as TextView).setOnClickListener {
            // 200 is the only value this dialog ever passes to the callback; it is sent before
            // dismissal.
            callback.call(200)
            dismissDialog()
        }
        (findCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * Supplies the content layout that holds tv1, tvAgree and tvCancel.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches only views that are found, so a missing id is searched again on every call until it
     * appears.
     */
    override fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val view = findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

}
