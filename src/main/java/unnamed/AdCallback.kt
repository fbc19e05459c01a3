package unnamed

/** The ad SDK's debug hook (set in debug builds): asks the app whether it is a debug build and consent is given. */
object AdCallback {
    interface ErrorListener {
        fun isDebug(): Boolean

        fun isPrivacyAccepted(): Boolean
    }

    private var listener: ErrorListener? = null

    @JvmStatic
    fun setListener(listener: ErrorListener?) {
        this.listener = listener
    }
}
