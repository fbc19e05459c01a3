package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The view of a wallpaper list of one kind (favourites, downloads...) that the presenter fills. */
interface CategoryWallpaperView : BaseCallback {
    fun showCategoryWallPapers(list: ArrayList<WallPaperBean>)
}
