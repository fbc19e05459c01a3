/*
 * Runs as a no-argument function when a download fails. It shows a short toast first and then
 * hides the adapter's download progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

/**
 * 下载失败Action类
 * 
 * 封装下载失败时的错误处理逻辑
 * 
 * @param adapter 适配器
 */
class DownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // 执行Toast提示
        ToastUtils.showShort(StringDecoder.decode(""))
        adapter.callHideDownloadProgress()
        return kotlin.Unit
    }
}
