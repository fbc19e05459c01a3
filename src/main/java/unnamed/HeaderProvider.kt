package unnamed

import org.json.JSONObject

/** Hands each request the headers the app builds (MainApplication sets the listener once privacy is settled). */
class HeaderProvider private constructor() {

    interface ErrorListener {
        fun getHeaders(): JSONObject?
    }

    val headers: JSONObject?
        get() = listener?.getHeaders()

    companion object {
        private val instance = HeaderProvider()
        private var listener: ErrorListener? = null

        @JvmStatic
        fun getInstance(): HeaderProvider = instance

        @JvmStatic
        fun setListener(l: ErrorListener?) {
            listener = l
        }
    }
}
