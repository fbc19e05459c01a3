package unnamed

import org.json.JSONObject

/** The wallpaper reports to the backend: actions (click, set), detail views and statistics. */
class WallpaperModel {
    private val bridge = WallpaperJsBridge()

    fun reportAction(json: JSONObject, onDone: (JSONObject?) -> Unit) = bridge.reportAction(json, onDone)

    fun requestDetail(json: JSONObject, onDone: (JSONObject?) -> Unit) = bridge.reportDetail(json, onDone)

    fun reportStats(json: JSONObject, onDone: (JSONObject?) -> Unit) = bridge.reportStats(json, onDone)
}
