/*
 * Writes push-SDK log lines under one fixed tag. Every level prefixes the caller's class name in
 * 【】 brackets. One mutable switch gates all six methods.
 */
package unnamed

import android.util.Log

/**
 * 推送SDK日志工具类。
 */
object PushLogger {
    /**
     * Checked on every call, so setting it false silences all levels at once, including the
     * throwable variants.
     */
    var enabled: Boolean = true

    private const val TAG = "ToolsPushSdk"

    private fun formatMessage(className: String, message: String): String {
        // For example, formatMessage("Foo", "hi") returns "【Foo】hi".
        return "【$className】$message"
    }

    fun debug(className: String, message: String) {
        if (enabled) Log.d(TAG, formatMessage(className, message))
    }

    fun info(className: String, message: String) {
        if (enabled) Log.i(TAG, formatMessage(className, message))
    }

    fun warn(className: String, message: String) {
        if (enabled) Log.w(TAG, formatMessage(className, message))
    }

    fun error(className: String, message: String) {
        if (enabled) Log.e(TAG, formatMessage(className, message))
    }

    fun errorWithThrowable(className: String, message: String, throwable: Throwable) {
        if (enabled) Log.e(TAG, formatMessage(className, message), throwable)
    }

    fun warnWithThrowable(className: String, message: String, throwable: Throwable) {
        if (enabled) Log.w(TAG, formatMessage(className, message), throwable)
    }
}
