package unnamed

import org.json.JSONObject

/** The launch-time configuration requests (and the weather and VIP-offer ones), posted like [WallpaperJsBridge]'s. */
class HttpClient : AbstractNetProvider() {

    override fun getApiPrefix(): String = "api/"

    private fun post(name: String, json: JSONObject, callback: NetCallbacks.JsonCallback?) =
        sendRequest(NetCallbacks.RequestBuilder(buildPath(name), json, callback, name))

    fun fetchAdSwitch(callback: NetCallbacks.JsonCallback?) = post("fetchAdSwitch", JSONObject(), callback)

    fun fetchMainTab(callback: NetCallbacks.JsonCallback?) = post("fetchMainTab", JSONObject(), callback)

    fun fetchAppConfig(callback: NetCallbacks.JsonCallback?) = post("fetchAppConfig", JSONObject(), callback)

    fun fetchVideoRingtone(callback: NetCallbacks.JsonCallback?) = post("fetchVideoRingtone", JSONObject(), callback)

    fun requestWeather(json: JSONObject, callback: NetCallbacks.JsonCallback?) = post("requestWeather", json, callback)

    /** The new-user VIP offer. */
    fun request(callback: NetCallbacks.JsonCallback?) = post("requestVipOffer", JSONObject(), callback)

    /** The same request with its answer left to the callback to ignore. */
    fun requestQuietly(callback: NetCallbacks.JsonCallback?) = post("requestVipOffer", JSONObject(), callback)
}
