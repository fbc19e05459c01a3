/*
 * Turns an integer consent result into action: 1 ticks the shared agree checkbox and then starts
 * payment through PayManager, and any other value is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.VipPayHelper

class AgreeCheckCallback(
    private val cbAgree: Ref.ObjectRef<CheckBox>,
    private val payArg: VipPayHelper
) : (Int) -> Unit {

    override fun invoke(result: Int) {
        if (result == 1) {// 1 表示同意
            cbAgree.element.isChecked = true
            PayManager.instance.startPay(payArg)
        } // 其它结果直接忽略
    }

}
