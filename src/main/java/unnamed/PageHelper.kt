package unnamed

/** Keeps when the last full-screen page dialog was shown. */
object PageHelper {
    var lastDialogShownAt = 0L
        private set

    @JvmStatic
    fun onDialogShow() {
        lastDialogShownAt = System.currentTimeMillis()
    }
}
