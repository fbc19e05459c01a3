/*
 * Hosts a WebView with a no-network overlay inside a custom FrameLayout, reloading the last URL
 * when the overlay is tapped. Each constructor inflates the layout and then wires the WebView, so
 * every child lookup assumes inflation is done. Load errors only set the shared loadFailed flag,
 * and the overlay appears when onPageFinished sees that flag. Scheme-matched links and downloads
 * leave the WebView as implicit intents.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class WallpaperWebView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Relies on the inflated layout from initView; wbView() looks the WebView up again on every
     * call instead of caching it.
     */
    private fun setupWebView() {
        wbView().settings.javaScriptEnabled = true
        wbView().settings.javaScriptCanOpenWindowsAutomatically = true
        wbView().settings.mixedContentMode = 0
        wbView().settings.loadWithOverviewMode = true
        wbView().settings.domStorageEnabled = true
        wbView().settings.blockNetworkImage = false
        wbView().settings.useWideViewPort = true
        wbView().webViewClient = object : WebViewClient() {

            // Errors arrive before the page finishes, so the flag is checked here; resetting it
            // first keeps one failure from showing the overlay again on the next successful load.
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                if (loadFailed) {
                    loadFailed = false
                    findViewById<ConstraintLayout>(R.id.clNoNetRoot).visible()
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Failed images or scripts leave the page usable, so only a failed main document
                // counts as a failed load.
                if (!request.isForMainFrame) {
                    return
                }
                loadFailed = true
            }

            override fun onReceivedHttpError(
                view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Unlike the overload above, this has no main-frame check, so an HTTP error on any
                // subresource also marks the load as failed.
                loadFailed = true
            }

            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?, failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
            }

            override fun onReceivedSslError(
                view: WebView?, handler: SslErrorHandler, error: SslError?
            ) {
                // Both buttons and the back key call handler.cancel(), so whatever the user picks,
                // the page with the certificate error is not loaded.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(StringDecoder.decode(""))
                builder.setPositiveButton(StringDecoder.decode("")) { _, _ ->
                    handler.cancel()
                }
                builder.setNegativeButton(StringDecoder.decode("")) { _, _ ->
                    handler.cancel()
                }
                builder.setOnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        true
                    } else {
                        false
                    }
                }
                val dialog = builder.create()
                dialog.show()
            }

            /**
             * Hands URLs with a matching scheme to an external app instead of loading them here.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                Tag.log("${StringDecoder.decode("")}${request?.url}")
                if (request?.url?.scheme == StringDecoder.decode("")) {
                    // The non-null assertion holds because request was already dereferenced in the
                    // scheme check.
                    val intent = Intent(StringDecoder.decode(""), request!!.url)
                    // Needed because the view's context may not be an Activity, and starting an
                    // activity from another kind of context needs a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    // Returning true stops the WebView from loading the URL itself.
                    return true

                }
                return super.shouldOverrideUrlLoading(view, request)
            }

        }
        wbView().webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        // Downloads are never saved by the WebView; the URL is handed to another app through an
        // intent, and the other listener arguments are ignored.
        wbView().setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Tag.log("${StringDecoder.decode("")}$url")
            val uri = Uri.parse(url)
            val intent = Intent(StringDecoder.decode(""), uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { v: View? ->
            retryLoad(
                v
            )
        }
    }

    /**
     * The clicked view is ignored; hiding the overlay first means a repeat failure is shown again
     * by onPageFinished.
     */
    private fun retryLoad(v: View?) {
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).gone()
        wbView().loadUrl(pageUrl)
    }

    /**
     * With a null root the inflated view gets no layout params from a parent, so addView gives it
     * default FrameLayout params; setupWebView must follow, because before this no child views
     * exist.
     */
    private fun initView() {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_wallpaper_web_view, null
            )
        )

        setupWebView()
    }

    private var loadFailed = false
    /**
     * Property initializers run before any secondary constructor body, so this value is already
     * set when initView runs.
     */
    private var pageUrl: String = StringDecoder.decode("")


    private fun ConstraintLayout.gone() {
        this.visibility = View.GONE
    }

    private fun ConstraintLayout.visible() {
        this.visibility = View.VISIBLE
    }


    private fun wbView(): WebView {
        return findViewById(R.id.seahorseWebview)
    }

    /**
     * Stores the URL first, so a later tap on the overlay reloads this page.
     */
    fun setUrl(url: String) {
        this.pageUrl = url
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(pageUrl)
    }

    /**
     * Returns whether the back step was taken, so the caller can tell if it still needs to handle
     * the press. The overlay is hidden because it may belong to the page being left.
     */
    fun goBackIfPossible(): Boolean {
        return if (findViewById<WebView>(R.id.seahorseWebview).canGoBack()) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).gone()
            findViewById<WebView>(R.id.seahorseWebview).goBack()
            true
        } else {
            false
        }
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

}
