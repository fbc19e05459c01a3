package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/**
 * Where a gravity wallpaper's download lies: its layer picture [filePath] in WallPaperModuleHelper.getCacheDownloadDir(),
 * and [renderPath], the full path the renderer reads it from.
 */
class WallpaperInfo(bean: GravityBean) {
    val filePath: String = bean.id.toString()
    val renderPath: String = WallPaperModuleHelper.getCacheDownloadDir() + filePath
}
