/*
 * Loads one theme by the id in its launching intent and fills the title, author avatar and header
 * (the carousel plus a preview of the first wallpaper) from the parsed ThemeBean. The bean is kept
 * in themeBean. The set, download and preview buttons wait for it. Set and download route a VIP
 * theme to an upsell dialog when the user has no paid access. start() builds the intent, tags the
 * page and adds NEW_TASK for non-Activity contexts. onDestroy releases the header's player.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import org.json.JSONObject
import unnamed.DialogHelper
import unnamed.ImageLoader2
import unnamed.NetCallbacks
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * The theme detail screen: loads the theme its intent names, shows its carousel and first wallpaper, and opens the
 * full-screen preview and the apply screen.
 */
class ThemeDetailAct : BaseActivity() {

    /**
     * Null until the detail request succeeds. The set, download and preview handlers check it
     * first, so taps before loading do nothing.
     */
    var themeBean: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun initData() {
        super.initData()
        // Without a theme id nothing is requested and the screen stays empty.
        val themeId = intent.getStringExtra(getThemeIdKey()) ?: return
        WallpaperJsBridge().requestThemeDetail(JSONObject().put("", themeId), object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A missing payload or null answer goes to onFailure, so the user sees the same
                // toast as on a failed request.
                val payload = json?.optJSONObject("") ?: return onFailure(json)
                // The payload is turned back into JSON text so Gson can map it onto ThemeBean.
                bindTheme(GsonUtils.fromJson(payload.toString(), ThemeBean::class.java))
            }

            override fun onFailure(json: JSONObject?) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun bindTheme(bean: ThemeBean) {
        themeBean = bean
        findViewById<TextView>(R.id.tvTitle).text = bean.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = bean.author?.name ?: ""
        bean.author?.headUrl?.let { ImageLoader2.with(this).load(it).into(findViewById<ImageView>(R.id.imgAuthor)) }
        // The header is kept so onDestroy can release its player. With no wallpapers the preview
        // is left unbound.
        headerView = ThemeDetailHeaderView(this, findViewById(R.id.clHeader), bean).apply {
            bean.wps?.firstOrNull()?.let { bindPreview(it) }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { openUnlocked(ThemeSetAct::class.java) }
        findViewById<TextView>(R.id.tvDownload).setOnClickListener { openUnlocked(ThemeDownloadAct::class.java) }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            val bean = themeBean ?: return@setOnClickListener
            startActivity(Intent(this, ThemePreViewAct::class.java).apply {
                putExtra(getBeanExtraKey(), bean)
                // The first wallpaper, if there is one, travels as its own extra so the preview
                // screen can open on it.
                bean.wps?.firstOrNull()?.let { putExtra(ThemePreViewAct.EXTRA_WALLPAPER, it) }
            })
        }
    }

    /** Applying or saving a VIP theme while unpaid opens the VIP upsell instead. */
    private fun openUnlocked(screen: Class<out android.app.Activity>) {
        val bean = themeBean ?: return
        // vipFeatures 1 marks a VIP theme. Paid users, and themes with any other value, go
        // straight to the requested screen.
        if (bean.vipFeatures == 1 && !AppManager.hasAnyPaidAccess()) {
            DialogHelper.DialogBuilder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        startActivity(Intent(this, screen).putExtra(getBeanExtraKey(), bean))
    }

    override fun onDestroy() {
        super.onDestroy()
        // headerView is still null if the theme never loaded, so nothing is released then.
        headerView?.releasePlayer()
    }

    companion object {
        private const val KEY_THEME_ID = "theme_id"
        private const val KEY_THEME_BEAN = "theme_bean"

        fun getThemeIdKey(): String = KEY_THEME_ID

        fun getBeanExtraKey(): String = KEY_THEME_BEAN

        fun start(context: Context, themeId: String, fromSetSuccess: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java).putExtra(KEY_THEME_ID, themeId)
            PageTagHelper.putPageTag(intent, pageTag)
            // Starting an activity from a non-Activity context needs NEW_TASK. From an Activity,
            // the new screen joins the caller's task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
