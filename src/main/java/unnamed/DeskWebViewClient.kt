package unnamed

import android.webkit.WebViewClient

/** The desk web view's client: links the page follows open in the same view. */
class DeskWebViewClient : WebViewClient()
