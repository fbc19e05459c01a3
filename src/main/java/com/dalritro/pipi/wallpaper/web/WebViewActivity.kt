/*
 * Opens one URL, passed in the intent's url extra, in a WallpaperWebView. The two start functions
 * take that URL from string resources.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** A web page on its own screen: the ringtone guide page, or its guide video. */
class WebViewActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web_view

    override fun initView() {
        // A missing extra loads an empty URL instead of failing.
        findViewById<WallpaperWebView>(R.id.wvPage).setUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the screen only when there is no page to
        // return to.
        if (!findViewById<WallpaperWebView>(R.id.wvPage).goBackIfPossible()) super.onBackPressed()
    }

    companion object {
        private const val KEY_URL = "url"

        fun start(context: Context) = open(context, StringUtils.getString(R.string.url_ringtone_guide))

        fun startGuideVideo(context: Context) = open(context, StringUtils.getString(R.string.url_ringtone_guide_video))

        /**
         * Unlike ThemeDetailAct.start, no NEW_TASK flag is added here.
         */
        private fun open(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(KEY_URL, url))
        }
    }
}
