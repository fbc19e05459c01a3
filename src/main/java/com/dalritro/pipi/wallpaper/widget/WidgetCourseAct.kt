/*
 * Shows a web tutorial page in a single WebView, under a title taken from a decoded string.
 * initView sets the title, then configures the WebView and registers a WebJsInterface under
 * jsInterfaceName. loadCourseUrl chooses the test or release base URL from AppConfig.isDebug and
 * appends urlPath.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppConfig
import unnamed.StringDecoder
import unnamed.WebJsInterface

/**
 * 加载 H5 教程页面的界面
 */
class WidgetCourseAct : BaseActivity() {
    var jsInterfaceName = StringDecoder.decode("")
    /**
     * The final URL is plain concatenation of a base and urlPath with no separator added, so the
     * separator has to be in one of the two parts.
     */
    var testBaseUrl = StringDecoder.decode("")
    var releaseBaseUrl = StringDecoder.decode("")
    var urlPath = StringDecoder.decode("")

    private fun setupWebView() {
        findViewById<WebView>(R.id.mWebView).webChromeClient = WebChromeClient()
        // This is a static WebView setting, so in debug builds it enables remote inspection for
        // every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug)
        findViewById<WebView>(R.id.mWebView).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom stays enabled through builtInZoomControls, while the on-screen zoom
            // buttons are hidden.
            setDisplayZoomControls(false)
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(false)
        }
        // JavaScript on the page reaches WebJsInterface through a global object named by
        // jsInterfaceName.
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(WebJsInterface(), jsInterfaceName)
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        setupWebView()
    }

    override fun loadCourseUrl() {
        super.loadCourseUrl()
        val url= if (AppConfig.isDebug) {
            "${testBaseUrl}${urlPath}"
        } else {
            "${releaseBaseUrl}${urlPath}"
        }
        findViewById<WebView>(R.id.mWebView).loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }
}
