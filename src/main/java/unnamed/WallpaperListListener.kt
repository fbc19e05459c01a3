/*
 * Callback, extending BaseCallback, that receives a loaded list of wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListListener : BaseCallback {
    fun onWallpapersLoaded(wallpapers: ArrayList<WallPaperBean>)
}
