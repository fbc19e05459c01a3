package unnamed

import com.blankj.utilcode.util.SPUtils
import org.json.JSONArray

/** The daily pick's wallpapers (their image addresses) as the operation scheduler last fetched them. */
object DailyRecommendationRepository {
    private const val KEY = "daily_recommendation_wallpapers"

    fun save(wallpapers: ArrayList<WallpaperItem>) =
        SPUtils.getInstance().put(KEY, JSONArray(wallpapers.map { it.imgUrl }).toString())

    /** The saved wallpapers, newest pick first; empty before the first fetch */
    fun getWallpapers(): ArrayList<WallpaperItem> {
        val urls = JSONArray(SPUtils.getInstance().getString(KEY, "[]"))
        return ArrayList((0 until urls.length()).map { i ->
            object : WallpaperItem {
                override val imgUrl: String = urls.optString(i)
            }
        })
    }

    /** How many wallpapers the last pick brought */
    fun getUnreadCount(): Int = getWallpapers().size
}
