/*
 * Callback that accepts an Int and does nothing with it.
 */
package com.dalritro.pipi.wallpaper.base

object DetainUserCallback : (Int) -> Unit {
    override fun invoke(p: Int) {
    }
}
