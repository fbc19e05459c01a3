/*
 * Base for widget screens: reads the launch intent's string extras into public fields that
 * subclasses use. It parses the intent once from initData and again whenever onNewIntent delivers
 * a non-null intent, so the fields always reflect the latest intent. A missing extra becomes an
 * empty string, except kind, which falls back to getDefaultKind for subclasses to override.
 * updateVipIcon chooses the badge on an AddWidgetButton from the user's paid access and the
 * widget's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.StringDecoder

abstract class BaseWidgetActivity : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SUBTITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("")
        @JvmField
        val EXTRA_PACKAGE = StringDecoder.decode("")
        @JvmField
        val EXTRA_PREVIEW = StringDecoder.decode("")
        @JvmField
        val EXTRA_SIZE = StringDecoder.decode("")
        @JvmField
        val EXTRA_MODE = StringDecoder.decode("")
        @JvmField
        val EXTRA_FLAG = StringDecoder.decode("")
    }

    var widgetTitle: String = ""
    var kind: String = ""
    var subtitle: String = ""
    var launchSource: String = ""

    override fun initData() {
        super.initData()
        parseIntent(getIntent())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null)
            return
        parseIntent(intent)
    }

    fun parseIntent(intent: Intent) {
        kind = intent.getStringExtra(EXTRA_TYPE) ?: getDefaultKind()
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
        launchSource = intent.getStringExtra(EXTRA_MODE) ?: ""
    }

    /**
     * Reads the size directly from getIntent() on every call instead of from a field filled by
     * parseIntent.
     */
    fun getSizeType(): String = intent.getStringExtra(EXTRA_SIZE) ?: ""

    open fun getDefaultKind(): String {
        return ""
    }

    /**
     * Paid access hides the icon regardless of vipStatus. Otherwise, vipStatus 0 on a supported
     * device shows the play icon, and vipStatus 1 shows the VIP icon only when isAdAllowed is
     * false. Any other case hides it, for example vipStatus 0 where
     * NewAppWidgetManager.isSupported() is false, or vipStatus 1 with ads allowed.
     */
    fun updateVipIcon(widget: WidgetInfoBean, btn: AddWidgetButton) {
        if (AppManager.hasAnyPaidAccess()) {
            btn.setIconVisible(View.GONE)
        } else {
            if (NewAppWidgetManager.isSupported() && widget.vipStatus == 0) {
                btn.setIconVisible(View.VISIBLE)
                btn.setIcon(R.mipmap.icon_play_widget_detail)
            } else if (widget.vipStatus == 1 && !AppManager.isAdAllowed()) {
                btn.setIconVisible(View.VISIBLE)
                btn.setIcon(R.mipmap.icon_vip_widget_detail)
            } else {
                btn.setIconVisible(View.GONE)
            }
        }
    }

}
