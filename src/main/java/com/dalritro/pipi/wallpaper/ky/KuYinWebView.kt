package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** The ringtone subscription page's web view: scripts on, pages kept inside, the page's JS bridge added by name. */
@SuppressLint("SetJavaScriptEnabled")
class KuYinWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }

    fun loadPage(url: String) = loadUrl(url)

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(bridge: Any, name: String) = addJavascriptInterface(bridge, name)
}
