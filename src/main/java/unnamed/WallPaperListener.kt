package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A keyword's page of wallpapers from WallPaperLoader, or a failed request. */
interface WallPaperListener {
    fun onWallPapersLoaded(list: ArrayList<WallPaperBean>, keyword: String)

    fun onLoadFailed()
}
