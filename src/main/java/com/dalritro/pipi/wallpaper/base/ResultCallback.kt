/*
 * Adapts a lambda to Callback3, forwarding each integer result unchanged.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3

class ResultCallback(private val onResult: (Int) -> Unit) : Callback3<Int> {
    override fun call(t: Int) = onResult(t)
}
