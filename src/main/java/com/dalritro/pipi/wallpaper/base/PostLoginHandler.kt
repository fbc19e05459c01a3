/*
 * Refreshes app state for every message on the given looper's thread, ignoring the message
 * contents.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        AppManager.refreshAppState()
    }
}
