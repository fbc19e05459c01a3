/*
 * Callback adapter that runs the given action on success and does nothing on failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallback

private class NewOpenVipDialogSuccessCallback(private val onSuccessAction: () -> Unit) :
    CommonCallback {
    override fun onSuccess(obj: Any?) {
        // 执行传入的成功后操作
        onSuccessAction.invoke()
    }

    override fun onFailed() {
    }
}
