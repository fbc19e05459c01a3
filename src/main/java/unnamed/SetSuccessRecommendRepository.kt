/*
 * Asks the backend bridge for the recommendation tabs of a set option, or for the wallpapers of
 * one tab. It parses the array in the JSON answer into a list with Gson. Each callback gets null
 * when the answer or its array is missing.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/** The recommendations after a set, from the backend: the tabs for a kind of set, and the wallpapers of a tab. */
class SetSuccessRecommendRepository {
    private val bridge = WallpaperJsBridge()

    /**
     * The request body is a JSON object with a single field holding the option type.
     */
    fun loadTabs(optionType: String, onDone: (List<SetSuccessRecommendTabBean>?) -> Unit) =
        bridge.requestRecommendTabs(JSONObject().put(StringDecoder.decode(""), optionType)) { answer ->
            onDone(answer?.optJSONArray("")?.let {
                // getListType gives Gson the element class, so the list holds tab beans rather
                // than generic maps.
                GsonUtils.fromJson<List<SetSuccessRecommendTabBean>>(it.toString(), GsonUtils.getListType(SetSuccessRecommendTabBean::class.java))
            })
        }

    fun loadItems(tabCode: String, onDone: (List<WallPaperBean>?) -> Unit) =
        bridge.requestRecommendWallpapers(JSONObject().put(StringDecoder.decode(""), tabCode)) { answer ->
            onDone(answer?.optJSONArray("")?.let {
                GsonUtils.fromJson<List<WallPaperBean>>(it.toString(), GsonUtils.getListType(WallPaperBean::class.java))
            })
        }
}
