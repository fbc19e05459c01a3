/*
 * Hosts a WebView inflated from a layout, configures it, attaches a JavaScript bridge and loads a
 * home URL chosen by debug mode. The layout is inflated at construction, but nothing is wired or
 * loaded until initWebView is called. Pages that open new windows get a fresh child WebView with
 * the same settings. A no-network layer reloads the home URL when tapped, and goBackIfPossible
 * hides it before navigating back. Child views are looked up through findCachedView, which
 * remembers each found view by id.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.AppConfig
import unnamed.DeskJsBridge
import unnamed.DeskWebListener
import unnamed.DeskWebViewClient
import unnamed.StringDecoder

/**
 * 桌面 WebView 容器。
 */
class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set by initWebView; the same listener is also handed to the JavaScript bridge.
     */
    private var listener: DeskWebListener? = null
    /**
     * Chosen once at construction; both the first load and retryLoad use this value.
     */
    private val homeUrl: String = if (AppConfig.isDebugMode()) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    init {
        inflateWebView()
    }

    private fun inflateWebView() {
        // With a null root, the inflated root's layout_ attributes are ignored, so addView gives
        // it FrameLayout's default match_parent params.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
    }

    /**
     * Requires a view created with an Activity context; with any other context the cast throws
     * ClassCastException.
     */
    private fun closeHostActivity() {
        (context as Activity).finish()
    }

    /**
     * 初始化 WebView 与事件绑定。
     */
    fun initWebView(rb: DeskWebListener?) {
        listener = rb

        (findCachedView(R.id.seahorseWebview) as WebView).apply {
            // Multiple-window support is turned on here, which is what makes the WebView call
            // onCreateWindow below.
            configureSettings(settings)
            webViewClient = DeskWebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // Each popup request gets a new WebView that shares this chrome client, so
                    // windows opened from the popup are handled the same way.
                    val childWebView = WebView(this@DeskWebView.context)
                    applyWebSettings(this@DeskWebView, childWebView.settings)
                    childWebView.webChromeClient = this
                    resultMsg!!
                    (resultMsg.obj as WebView.WebViewTransport).webView = childWebView
                    resultMsg.sendToTarget()
                    return true
                }

                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    // The dialog has no buttons and the result is confirmed at once, so page
                    // script resumes without waiting for the user.
                    AlertDialog.Builder(view!!.context)
                        .setMessage(message)
                        .setCancelable(true)
                        .show()
                    result!!.confirm()
                    return true
                }
            }
            addJavascriptInterface(DeskJsBridge().apply { setListener(rb) }, StringDecoder.decode(""))
        }

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            // Tapping the no-network layer hides it and reloads the home URL.
            retryLoad(this, it)
        }

        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(homeUrl)
    }

    /**
     * 若可返回则回退并切换视图。
     */
    fun goBackIfPossible(): Boolean {
        // Returns true only when a back step was consumed, so a caller such as a back-press
        // handler should fall back to its default only on false.
        if ((findCachedView(R.id.seahorseWebview) as WebView).canGoBack()) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).goBack()
            return true
        }
        return false
    }

    /**
     * 配置 WebView 设置。
     */
    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Wide viewport plus overview mode scale the page to fit the view width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(true)
    }

    companion object {
        /**
         * 对指定视图应用 WebView 设置。
         */
        fun applyWebSettings(view: DeskWebView, settings: WebSettings) {
            view.configureSettings(settings)
        }

        private fun retryLoad(view: DeskWebView, clickView: View) {
            (view.findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (view.findCachedView(R.id.seahorseWebview) as WebView).loadUrl(view.homeUrl)
        }
    }
    /**
     * Declared after the init block, so it is not yet initialized while init runs; findCachedView
     * must not be called from init.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only views that are found get cached; a missing id is searched again on every call, and
     * cached views stay until clearViewCache.
     */
    fun findCachedView(id: Int): View? {
        val v = viewCache[id]
        if (v != null) return v
        val f = findViewById<View>(id) ?: return null
        viewCache[id] = f
        return f
    }

}
