/*
 * Callback that accepts an Int and ignores it, doing nothing.
 */
package com.dalritro.pipi.wallpaper.base

object PopDetainUserCallback : (Int) -> Unit {
    override operator fun invoke(p: Int) {
    }
}
