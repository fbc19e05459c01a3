package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.liulishuo.filedownloader.FileDownloader

/** The wallpaper downloads (FileDownloader): set up at start (MainApplication). */
object DownloadHelper {
    fun init(context: Context) {
        FileDownloader.setup(context)
    }
}
