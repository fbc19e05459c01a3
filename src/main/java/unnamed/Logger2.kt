package unnamed

import android.util.Log

/** The app's debug log: silent until switched on. */
object Logger2 {
    private var enabled = false

    @JvmStatic
    fun setLogEnabled(on: Boolean) {
        enabled = on
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }
}
