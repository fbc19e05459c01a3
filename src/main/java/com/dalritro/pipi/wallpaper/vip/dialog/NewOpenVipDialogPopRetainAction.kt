/*
 * A single shared action whose invocation does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

private object NewOpenVipDialogPopRetainAction :
    () -> Unit {
    override fun invoke() {
        // 一个空的 Lambda 表达式，表示无操作
    }
}
