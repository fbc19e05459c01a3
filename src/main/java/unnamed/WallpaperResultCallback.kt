package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A page of wallpapers from HomePresenter's list request. */
interface WallpaperResultCallback : BaseCallback {
    fun showResults(list: ArrayList<WallPaperBean>)
}
