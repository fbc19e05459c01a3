package unnamed

import org.json.JSONObject

/** The user-material request, posted like [HttpClient]'s; hands its answer on as text. */
class RequestTask : AbstractNetProvider() {

    override fun getApiPrefix(): String = "api/"

    fun execute(callback: DataCallback) = sendRequest(NetCallbacks.RequestBuilder(buildPath("fetchUserMaterial"), JSONObject(),
        object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) = callback.onSuccess(json?.toString())
            override fun onFailure(json: JSONObject?) = callback.onFailed(json?.toString())
        }, "fetchUserMaterial"))
}
