package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * Downloads the files of several wallpapers, one after the other, skipping those already there; [onResult] hears
 * 200 once all are there, 500 when one fails.
 */
class WallpaperDownloader(
    private val context: Context, private val list: List<WallPaperBean>, private val onResult: (Int) -> Unit
) {
    fun startDownload() = next(0)

    private fun next(index: Int) {
        val bean = list.getOrNull(index) ?: return onResult(200)
        if (File(WallPaperModuleHelper.getWallpaperFilePath(context, bean)).exists()) return next(index + 1)
        DownloadHelper.download(context, bean, object : ElementBuilder<WallPaperBean> {
            override fun setRange(startIndex: Int, endIndex: Int) {}
            override fun append(element: WallPaperBean) = next(index + 1)
            override fun build() = onResult(500)
        })
    }
}
