/*
 * Writes the SDK's log lines to Android's log through one private writer. Each public method only
 * picks the priority (info, debug, verbose, warn or error). Nothing is written until
 * setLogEnabled(true) is called.
 */
package unnamed

import android.util.Log

/** The SDK's log: each call logs its parts (a tag first when it has more than one) while logging is enabled. */
object Logger2 {
    private var enabled = false

    @JvmStatic fun setLogEnabled(enable: Boolean) { enabled = enable }

    @JvmStatic fun isEnabled() = enabled

    private fun write(level: Int, parts: Array<out Any?>) {
        if (!enabled || parts.isEmpty()) return
        // With one part, the tag is Logger2 and that part is the message. With more parts, the
        // first part is the tag, or Logger2 if it is null. For example, debug("Net", "code", 3)
        // logs "code 3" under the tag Net.
        val tag = if (parts.size > 1) parts[0]?.toString() ?: "Logger2" else "Logger2"
        // The remaining parts are joined with spaces, and a null part prints as "null".
        val msg = (if (parts.size > 1) parts.drop(1) else parts.toList()).joinToString(" ")
        Log.println(level, tag, msg)
    }

    @JvmStatic fun log(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun info(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun infoFlagged(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun record(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun debug(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun debugWithLevel(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun d(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun verbose(vararg parts: Any?) = write(Log.VERBOSE, parts)
    @JvmStatic fun warn(vararg parts: Any?) = write(Log.WARN, parts)
    @JvmStatic fun warnWithLevel(vararg parts: Any?) = write(Log.WARN, parts)
    @JvmStatic fun error(vararg parts: Any?) = write(Log.ERROR, parts)
}
