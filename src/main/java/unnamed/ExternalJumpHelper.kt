package unnamed

import android.content.Context
import android.os.SystemClock

/** Remembers when the app last sent the user to another app's screen (a system setting or chooser), and from where. */
object ExternalJumpHelper {
    var lastJumpTime = 0L
        private set
    var lastJumpFrom = ""
        private set

    fun markJump(context: Context) {
        lastJumpTime = SystemClock.elapsedRealtime()
        lastJumpFrom = context.javaClass.name
    }
}
