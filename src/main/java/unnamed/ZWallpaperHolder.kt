package unnamed

import org.json.JSONObject

/** The VIP page's banner data (the users who opened VIP), posted like [HttpClient]'s requests. */
class ZWallpaperHolder : AbstractNetProvider() {

    override fun getApiPrefix(): String = "api/"

    fun loadData(callback: NetCallbacks.JsonCallback?) =
        sendRequest(NetCallbacks.RequestBuilder(buildPath("openVipBanner"), JSONObject(), callback, "openVipBanner"))
}
