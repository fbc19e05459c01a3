/*
 * Runs as a no-argument function once a download completes. It hides the adapter's download
 * progress first, then reports a wallpaper click for the held bean using the adapter's activity
 * and wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 下载完成Action类
 * 
 * 下载完成时执行的操作
 * 
 * @param adapter 适配器
 * @param wallPaperBean 壁纸数据
 */
class DownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        adapter.callHideDownloadProgress()
        WallPaperModuleHelper.reportWallpaperClick(
            adapter.activity,
            adapter.wallpaperType,
            wallPaperBean
        )
        return kotlin.Unit
    }
}
