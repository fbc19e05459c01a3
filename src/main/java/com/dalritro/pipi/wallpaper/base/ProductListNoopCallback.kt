/*
 * Zero-argument callback that does nothing when invoked.
 */
package com.dalritro.pipi.wallpaper.base

object ProductListNoopCallback : () -> Unit {
    override operator fun invoke() {
    }
}
