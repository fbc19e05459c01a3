/*
 * Deferred action that, when invoked, selects the captured product on the captured
 * NewOpenVipDialog.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

private class NewOpenVipDialogInitEventAction(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean
) :
    () -> Unit {
    override fun invoke() {
        dialog.selectProduct(bean)
    }
}
