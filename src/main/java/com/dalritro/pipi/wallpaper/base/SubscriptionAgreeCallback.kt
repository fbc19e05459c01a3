/*
 * Starts payment through PayManager for the given helper only when the result is 1.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback3
import unnamed.VipPayHelper

class SubscriptionAgreeCallback(private val bg: VipPayHelper) : Callback3<Int> {

    override fun call(t: Int) {
        if (t == 1) {
            PayManager.instance.startPay(bg)
        }
    }

}
