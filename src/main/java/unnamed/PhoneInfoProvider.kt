/*
 * Posts three named operation requests through the shared net provider; each name goes both to
 * buildPath and in as the request's tag.
 */
package unnamed

import org.json.JSONObject

/** The backend's operation requests (time widgets, new wallpapers, the daily pick), posted like [WallpaperJsBridge]'s. */
class PhoneInfoProvider : AbstractNetProvider() {

    override fun getApiPrefix(): String = "api/"

    private fun post(name: String, json: JSONObject, callback: NetCallbacks.JsonCallback?) =
        sendRequest(NetCallbacks.RequestBuilder(buildPath(name), json, callback, name))

    fun requestWidgets(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWidgets", json, callback)

    fun requestBrandNewWallpapers(json: JSONObject, callback: NetCallbacks.JsonCallback?) =
        post("requestBrandNewWallpapers", json, callback)

    /**
     * The daily pick carries no parameters, so an empty JSON object is sent.
     */
    fun requestDailyRecommendation(callback: NetCallbacks.JsonCallback?) =
        post("requestDailyRecommendation", JSONObject(), callback)
}
