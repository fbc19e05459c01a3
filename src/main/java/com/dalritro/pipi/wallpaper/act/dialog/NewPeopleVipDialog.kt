/*
 * Shows a centered popup with a new-user VIP offer built from NewPeopleVipBean's freeVipContent: a
 * gift text, a title and the rules listed one per line. Calling show first notifies VipManager,
 * and creating the popup records a tracking event. The confirm text and the close icon each record
 * their own event and then dismiss. Every dismissal passes through onDismiss, which notifies the
 * optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.VipManager

/**
 * 新人VIP弹窗
 */
class NewPeopleVipDialog(
    var mContext: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) : BaseCenterPopupView(mContext) {

    /**
     * Lets the caller react once the popup has closed, whichever button closed it.
     */
    interface CloseCallback {
        fun close()
    }

    /**
     * Caps the popup width at 296dp, converted to pixels for the screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }


    override fun onCreate() {
        super.onCreate()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )

        )

        // The let is called without a safe call, so this block runs even when freeVipContent or
        // giftDoc is null. A null or empty gift text falls back to a decoded default.
        newPeopleVipBean.freeVipContent?.giftDoc.let {
            findViewById<TextView>(R.id.tvDoc).text =
                if (TextUtils.isEmpty(it)) StringDecoder.decode("") else it
        }
        // Every rule is followed by a newline, so rules ["a","b"] give "a\nb\n" with a trailing
        // break. When rulesDoc is null, tvHint keeps its text from the layout.
        var getRules = ""
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title ?: ""
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { rules ->
            rules.forEach {
                getRules += "$it\n"
            }

            findViewById<TextView>(R.id.tvHint).text = getRules
        }

        // Tracks the confirm tap and dismisses the popup. Any follow-up action belongs in the
        // CloseCallback.
        findViewById<TextView>(R.id.tvSure).setOnClickListener { view ->
            run {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    ))
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            run {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    ))
                dismiss()
            }
        }
    }


    /**
     * Runs after the base class closes the popup, so the callback fires for both the confirm
     * button and the close icon.
     */
    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
    }

    /**
     * VipManager is notified on each show call, before the base class displays the popup.
     */
    override fun show(): BasePopupView {
        VipManager.onDialogShow()
        return super.show()
    }
}
