/*
 * On a result of 1, shows the subscription rule dialog over the helper's activity, passing it a
 * SubscriptionAgreeCallback that starts payment when it receives 1.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback3
import unnamed.PopupManager
import unnamed.VipPayHelper

class SubscriptionRuleCallback(private val bg: VipPayHelper) : Callback3<Int> {

    override fun call(t: Int) {
        if (t == 1) {
            val dialog = SubscriptionRuleDialog(bg, SubscriptionAgreeCallback(bg))
            PopupManager.Builder(bg.getActivity())
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
        }
    }

}
