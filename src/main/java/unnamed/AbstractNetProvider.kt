/*
 * Builds request URLs and sends JSON POST requests for subclasses. buildPath passes the subclass's
 * getApiPrefix() to buildApiUrl, which puts it after getBaseUrl() and then adds a cache-busting
 * timestamp. The two send methods read the URL and payload from a NetCallbacks.RequestBuilder and
 * do nothing when either is null. Otherwise they build the Request with NetRequestBuilder and run
 * it through a new NetCallbacks that wraps the same builder.
 */
package unnamed

import com.pipi.wallpaper.networkv2.NetConfigHelper
import okhttp3.Request
import org.json.JSONObject

abstract class AbstractNetProvider {
    private fun buildUrlWithTimestamp(baseUrl: String, funName: String, path: String): String {
        val StringBuilder = StringBuilder()
        //web url
        StringBuilder.append(baseUrl)
        StringBuilder.append(funName)
        StringBuilder.append(path)
        // The '?' check covers the whole joined string, base URL included. For example "h/" +
        // "api/" + "list" has none, so the result is "h/api/list?rd=<millis>". If path were
        // "list?a=1", the result would be "…list?a=1&rd=<millis>".
        if (-1 == StringBuilder.indexOf("?"))
            StringBuilder.append("?")
        else
            StringBuilder.append("&")

        StringBuilder.append("rd=")
        StringBuilder.append(System.currentTimeMillis())
        return StringBuilder.toString()
    }

    /**
     * 发送网络请求
     */
    fun sendRequest(requestBuilder: NetCallbacks.RequestBuilder) {
        val path = requestBuilder.getUrl()
        val obj: JSONObject? = requestBuilder.getRequestData()
        if (path == null || obj == null) {
            return
        }
        val createRequest: Request = NetRequestBuilder(requestBuilder.getRequestContext()).buildPostRequest(
            path, obj
        )
        val funRequest = NetCallbacks(requestBuilder)
        funRequest.execute(createRequest)
    }

    fun buildApiUrl(funName: String, path: String): String {
        return buildUrlWithTimestamp(getBaseUrl(), funName, path)
    }

    fun buildPath(path: String): String {
        return buildApiUrl(getApiPrefix(), path)
    }

    /**
     * The flag goes to the encrypted request builder and is also stored on requestBuilder before
     * execution, so the callback side sees the same value.
     */
    fun sendRequestWithFlag(requestBuilder: NetCallbacks.RequestBuilder, z: Boolean) {
        val path = requestBuilder.getUrl()
        val obj: JSONObject? = requestBuilder.getRequestData()
        if (path == null || obj == null) {
            return
        }
        val createRequest: Request = NetRequestBuilder(requestBuilder.getRequestContext())
            .buildEncryptedPostRequest(path, obj, z)
        requestBuilder.setRequestFlag(z)
        NetCallbacks(requestBuilder).execute(createRequest)
    }

    /**子类实现，返回拼接到请求地址中的功能名
     * @return
     */
    abstract fun getApiPrefix(): String

    /**子类可覆盖，返回服务器地址
     * @return
     */
    open fun getBaseUrl(): String {
        return NetConfigHelper.baseUrl()
    }
}
