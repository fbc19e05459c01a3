/*
 * Accepts a String dialog result and ignores it, since onResult has an empty body.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.DialogCallback

/**
 * 详情页回调Callback类
 * 
 * 返回的结果不做处理
 */
class DetailDialogCallback : DialogCallback<String> {
    override fun onResult(result: String) {
    }
}
