/*
 * Each test builds the view on a plain Robolectric Activity and calls the WebViewClient callbacks
 * directly through the shadow, since Robolectric's WebView loads no pages. Outcomes are read from
 * the shadow's last loaded URL, the no-network view's visibility, the button the alert dialog
 * offers, and the shadow's count of goBack calls.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The agreement pages' web views: a failed page shows the no-network view, and a tap on it loads the page again; a
 * certificate error never goes on to the page; one back press goes one page back. */
@RunWith(RobolectricTestRunner::class)
class WallpaperWebViewTest {
    @Test
    fun failedPageShowsNoNetworkAndRetries() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = WallpaperWebView(activity)
        val web = view.findViewById<WebView>(R.id.seahorseWebview)
        val noNet = view.findViewById<View>(R.id.clNoNetRoot)
        view.setUrl("https://example.org/agreement")
        // setUrl must load the URL at once.
        assertEquals("https://example.org/agreement", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        @Suppress("DEPRECATION")
        client.onReceivedError(web, -2, "offline", "https://example.org/agreement")
        client.onPageFinished(web, "https://example.org/agreement")
        // It is the finish following the error that must leave the no-network view visible.
        assertEquals(View.VISIBLE, noNet.visibility)

        // Loading about:blank first means the URL check below proves the tap reloaded the
        // agreement page, rather than reading the earlier load.
        web.loadUrl("about:blank")
        noNet.performClick()
        assertEquals(View.GONE, noNet.visibility)
        assertEquals("https://example.org/agreement", shadowOf(web).lastLoadedUrl)

        client.onPageFinished(web, "https://example.org/agreement")
        // A finish with no new error keeps the view hidden, so the retry must have cleared the
        // error state.
        assertEquals(View.GONE, noNet.visibility)
    }

    @Test
    fun aCertificateErrorNeverGoesOnToThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = WallpaperWebView(activity).findViewById<WebView>(R.id.seahorseWebview)
        var answer = ""
        // The handler records which of proceed or cancel the client finally calls.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, null)
        // Even the alert's positive button must end in cancel, never proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cancel", answer)
    }

    @Test
    fun oneBackPressGoesOnePageBack() {
        val view = SmartWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        listOf("https://example.org/a", "https://example.org/b", "https://example.org/c").forEach { shadowOf(view.webView).pushEntryToHistory(it) }
        view.onKey(view, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        view.onKey(view, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The history holds three pages. A back key's down and up together must call goBack once,
        // not twice.
        assertEquals(1, shadowOf(view.webView).goBackInvocations)
    }
}
