package unnamed

import com.blankj.utilcode.util.SPUtils
import org.json.JSONArray

/** The daily pick's wallpapers (their image addresses) as the operation scheduler last fetched them. */
object DailyRecommendationRepository {
    private const val KEY = "daily_recommendation_wallpapers"

    fun save(wallpapers: ArrayList<WallpaperItem>) =
        SPUtils.getInstance().put(KEY, JSONArray(wallpapers.map { it.imgUrl }).toString())
}
