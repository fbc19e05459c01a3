/*
 * Centered popup confirming that the feature is on, capped at the screen width minus 80dp. The
 * close icon and the confirm button both dismiss it, and every dismissal invokes closeCallback for
 * the caller.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 酷音开启成功弹窗
 */
class KYOpenedDialog(
    activity: Activity,
    var closeCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // For example, a 1440px screen at density 4 gives 1440 − 320 = 1120px maximum width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        findView<ImageView>(R.id.imgClose)!!.setOnClickListener {
            dismiss()
        }

        // The confirm button does nothing but close; any follow-up belongs in closeCallback.
        findView<TextView>(R.id.tvSure)!!.setOnClickListener {
            dismiss()
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        // Called after the base class finishes dismissing.
        closeCallback.invoke()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_opened
    }

    private val viewCache = mutableMapOf<Int, View>() // 缓存 View
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        // Views are resolved once through findViewById and then served from viewCache; ids that
        // resolve to null are not stored.
        val view = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        return view as T?
    }

}
