/*
 * The recommended wallpapers arrive as one list through onRecommendLoaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Recommended wallpapers from HomePresenter. */
interface RecommendWallpaperCallback : BaseCallback {
    fun onRecommendLoaded(list: ArrayList<WallPaperBean>)
}
