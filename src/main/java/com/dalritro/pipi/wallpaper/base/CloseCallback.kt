/*
 * Adapts a plain lambda to PaySuccessCallback, running it whenever close is called.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessCallback

class CloseCallback(private val onClose: () -> Unit) : PaySuccessCallback {
    override fun close() = onClose()
}
