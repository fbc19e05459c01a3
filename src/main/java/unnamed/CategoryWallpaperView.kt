package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list page that WallpaperPresenter fills with one kind of wallpapers (loadWallPapersByType). */
interface CategoryWallpaperView : BaseCallback {
    fun showCategoryWallPapers(list: ArrayList<WallPaperBean>)
}
