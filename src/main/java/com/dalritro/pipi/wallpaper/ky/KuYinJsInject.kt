/*
 * Exposes two methods to a WebView's JavaScript, and each one forwards to listener; while listener
 * is null, both calls do nothing.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.StringSink

@Keep
class KuYinJsInject {
    var listener: StringSink? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(string: String) {
        listener?.onMessage(string)
    }
}
