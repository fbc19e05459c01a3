package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** The search page's view of WallPaperLoader: the guess words, or null when they could not be had. */
interface SearchGuessListener : BaseCallback {
    fun showGuessData(bean: SearchGuessParentBean?)
}
