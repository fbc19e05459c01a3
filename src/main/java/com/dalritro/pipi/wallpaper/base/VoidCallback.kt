/*
 * Adapts a no-argument lambda to Callback3, running it and ignoring the integer result.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3

class VoidCallback(private val onResult: () -> Unit) : Callback3<Int> {
    override fun call(t: Int) = onResult()
}
