/*
 * Wraps a WebView inflated from a layout inside a RelativeLayout and configures it for JavaScript,
 * zoom and multiple windows. The back key is turned into web history navigation. The init block
 * inflates, then configures, then binds the key listener, and configuring relies on the webView
 * found during inflation. A small map caches findViewById results by id.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppConfig

class SmartWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    RelativeLayout(context, attributeSet),
    View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Maps a view id to the view found for it; only clearViewCache empties it.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Stays null if the layout has no view with id wb. In that case every WebView call here does
     * nothing and canGoBack returns false.
     */
    var webView: WebView? = null

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView?.let {
            it.webViewClient = createWebViewClient()
            it.webChromeClient = createWebChromeClient()
            applySettings(it.settings)
            // This is a static, process-wide switch, so it sets remote debugging for every WebView
            // in the app according to the debug mode.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebugMode())
        }
    }

    private fun bindKeyListener() {
        // On API 28 and above, the unhandled-key listener sees keys that no other view consumed.
        // Older versions attach a plain key listener to this layout, which only receives keys
        // while it has focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    // Back key navigates the web history while there is a page to go back to
    private fun handleBackKey(event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false
        }
        // Both key down and key up are consumed while history exists, but navigation happens only
        // on up, so one press goes back one page. Without history, returning false lets the back
        // key reach the host.
        if (this.canGoBack()) {
            if (event.action == KeyEvent.ACTION_UP) {
                this.goBack()
            }
            return true
        }
        return false
    }

    fun goBack() {
        webView?.goBack()
    }

    fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false
    }

    /**
     * Runs after the field initializers above, so the webView set by inflateLayout is not
     * overwritten by its null initializer. configureWebView must follow inflateLayout.
     */
    init {
        inflateLayout()
        configureWebView()
        bindKeyListener()
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJavascriptInterface(@NonNull `object`: Any, @NonNull name: String) {
        webView?.addJavascriptInterface(`object`, name)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // A null lookup returns null from the whole function without caching, so a missing id is
        // looked up again on the next call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    /**
     * A wide viewport with overview mode fits wide pages to the screen width, and pinch zoom is on
     * with the on-screen zoom buttons hidden.
     */
    private fun applySettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }
    }
}
