/*
 * Each public method puts its arguments into a JSON body under fixed keys and passes it to post
 * together with an endpoint name. post wraps the body in a NetCallbacks.RequestBuilder whose path
 * comes from buildPath and hands it to sendRequest, passing the name again as the last argument. A
 * null success answer reaches the listener as an empty JSONObject.
 */
package unnamed

import android.content.Context
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * The purchase service's requests to the pay server, posted like [WallpaperJsBridge]'s: each answer goes whole to the
 * success listener, a failed one to the failure listener as a [VolleyError] with the server's message.
 */
class ApiClient(private val context: Context) : AbstractNetProvider() {

    override fun getApiPrefix(): String = "api/"

    private fun post(
        name: String,
        json: JSONObject,
        success: TrackCallbacks.SuccessListener<JSONObject>,
        failure: TrackCallbacks.FailureListener
    ) = sendRequest(NetCallbacks.RequestBuilder(buildPath(name), json, object : NetCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) = success.onSuccess(json ?: JSONObject())
        // The error text is the answer's message field: empty when the field is missing, null when
        // no JSON came back at all.
        override fun onFailure(json: JSONObject?) = failure.onFailure(VolleyError(json?.optString("message")))
    }, name))

    /**
     * JSONObject.put with a null value removes the key, so a null filter sends an empty body; the
     * other nullable arguments behave the same way.
     */
    fun fetchProducts(filter: String?, s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener) =
        post("requestProductList", JSONObject().put("group", filter), s, f)

    fun verifyCode(code: String, s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener) =
        post("verifyCode", JSONObject().put("id", code), s, f)

    fun fetchOrders(userId: String?, s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener) =
        post("requestOrderList", JSONObject().put("userId", userId), s, f)

    fun queryOrderStatus(orderId: String?, s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener) =
        post("checkOrder", JSONObject().put("id", orderId), s, f)

    fun payOrder(
        userId: String?, productId: String?, appId: String?, payType: Int, extra: String?,
        s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener
    ) = post(
        "createOrder",
        JSONObject().put("userId", userId).put("productId", productId).put("appId", appId)
            .put("payType", payType).put("extra", extra),
        s, f
    )

    /**
     * The body holds only the package name of the context passed to the constructor.
     */
    fun queryUserInfo(s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener) =
        post("requestPayStatus", JSONObject().put("packageName", context.packageName), s, f)

    /**
     * Posts to the same createOrder endpoint as payOrder but without appId and extra, so those
     * keys are absent from the body.
     */
    fun requestGatewayPay(
        userId: String?, productId: String?, payType: Int,
        s: TrackCallbacks.SuccessListener<JSONObject>, f: TrackCallbacks.FailureListener
    ) = post("createOrder", JSONObject().put("userId", userId).put("productId", productId).put("payType", payType), s, f)
}
