/*
 * Callback, extending BaseCallback, that receives the list of loaded wallpapers.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperLoadListener : BaseCallback {
    fun onWallpapersLoaded(wallpapers: ArrayList<WallPaperBean>)
}
