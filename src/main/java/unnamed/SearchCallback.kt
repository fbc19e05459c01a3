package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A search's wallpapers from HomePresenter. */
interface SearchCallback : BaseCallback {
    fun onSearchResult(list: ArrayList<WallPaperBean>)
}
