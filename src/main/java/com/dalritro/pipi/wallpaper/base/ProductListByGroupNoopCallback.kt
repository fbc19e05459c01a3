/*
 * Zero-argument callback whose invocation does nothing at all.
 */
package com.dalritro.pipi.wallpaper.base

object ProductListByGroupNoopCallback : () -> Unit {
    override operator fun invoke() {
    }
}
