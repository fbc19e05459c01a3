package unnamed

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

/** The desk web page's script interface: hands the page's calls on to its screen. */
@Keep
class DeskJsBridge {
    private var listener: DeskWebCallback? = null

    fun setListener(listener: DeskWebCallback?) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onLaunch() {
        listener?.onLaunch()
    }

    @JavascriptInterface
    fun onOpenVip() {
        listener?.onOpenVip()
    }
}
