package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ElementBuilder

/** The helper as its callers reach it under this name */
val DownloadHelper.shared: DownloadHelper get() = this

/**
 * Downloads the wallpaper's file (its download url, else its video, else its image) to where the detail screens look
 * for it; the listener hears the progress, append(bean) once the file is there, build() when it fails.
 */
fun DownloadHelper.download(context: Context, bean: WallPaperBean, listener: ElementBuilder<WallPaperBean>) {
    val url = bean.downloadUrl.takeUnless { it.isNullOrEmpty() } ?: bean.videoUrl.takeUnless { it.isNullOrEmpty() } ?: bean.wallpaperImg
    download(url, WallPaperModuleHelper.getWallpaperFilePath(context, bean), object : ElementBuilder<String> {
        override fun setRange(startIndex: Int, endIndex: Int) = listener.setRange(startIndex, endIndex)
        override fun append(element: String) = listener.append(bean)
        override fun build() = listener.build()
    })
}

fun DownloadHelper.downloadWallpaper(context: Context, bean: WallPaperBean, listener: ElementBuilder<WallPaperBean>) =
    download(context, bean, listener)

/** [onEnd] runs once the download is over, whether it worked or not. */
fun DownloadHelper.downloadWallpaper(context: Context, bean: WallPaperBean, onEnd: () -> Unit, position: Int = 0) =
    download(context, bean, object : ElementBuilder<WallPaperBean> {
        override fun setRange(startIndex: Int, endIndex: Int) {}
        override fun append(element: WallPaperBean) = onEnd()
        override fun build() = onEnd()
    })

fun DownloadHelper.downloadWallpaper(bean: WallPaperBean) = downloadWallpaper(Utils.getApp(), bean, {})
