/*
 * Builds OkHttp requests for GET and POST calls, each carrying an Authorization header taken from
 * the HeaderProvider singleton. Every public builder logs a separator and the URL, then builds
 * headers through buildHeaders. POST bodies come from buildRequestBody, which passes the JSON
 * through encryptPayload and picks a media type to match. buildPostRequest always sends the JSON
 * form, while buildEncryptedPostRequest lets the caller choose the encoded string form. All log
 * lines share one tag built from the session id.
 */
package unnamed

import androidx.core.text.util.EncodeUtils

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class NetRequestBuilder(private val sessionId: String) {

    /**
     * One tag per session, so log lines from builders with different session ids can be told
     * apart.
     */
    private val logTag = "NetRequest_$sessionId"

    private fun buildHeaders(): Headers {
        val headerBuilder = Headers.Builder()

        val headers = HeaderProvider.getInstance().headers
        // The header values are credentials, so only their presence is logged
        Logger2.log(logTag, "RequestHeaders:${if (headers != null) "<redacted>" else null}")

        headers?.let {
            // addUnsafeNonAscii accepts values that Headers.Builder.add would reject for non-ASCII
            // characters. When the provider has no headers, the request goes out with no
            // Authorization header.
            headerBuilder.addUnsafeNonAscii("Authorization", it.toString())
        }

        return headerBuilder.build()
    }

    private fun buildRequestBody(data: JSONObject, isStringPayload: Boolean): RequestBody {
        Logger2.log(logTag, "RequestBody: $data")

        val content = encryptPayload(data, isStringPayload)
        // The string form is an encoded text rather than JSON, so it is labelled text/plain.
        val mediaType = if (isStringPayload) {
            "text/plain; charset=utf-8".toMediaTypeOrNull()
        } else {
            "application/json; charset=utf-8".toMediaTypeOrNull()
        }

        Logger2.log(logTag, "RequestBodyEncryption: $content")
        return RequestBody.create(mediaType, content)
    }

    // Wraps the data under "data"; the encoded form has its trailing '=' padding removed
    private fun encryptPayload(data: JSONObject, isStringPayload: Boolean): String {
        // Starting from the bare JSON means that if wrapping or encoding throws, the unwrapped
        // data is sent as the body.
        var result = data.toString()
        try {
            val wrapper = JSONObject()
            wrapper.put("data", data)
            result = if (isStringPayload) {
                var encoded = EncodeUtils.aEn3(wrapper.toString())
                // Trimming example: "abc==" (length 5) becomes "abc", and "abcd=" becomes "abcd".
                if (encoded.contains("==")) {
                    encoded = encoded.substring(0, encoded.length - 2)
                } else if (encoded.contains("=")) {
                    encoded = encoded.substring(0, encoded.length - 1)
                }
                encoded
            } else {
                // The JSON form sends the wrapper itself, so {"a":1} goes out as {"data":{"a":1}}.
                wrapper.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun buildPostRequest(url: String, requestData: JSONObject): Request {
        Logger2.log(logTag, "============================")
        Logger2.log(logTag, "RequestUrl:$url")
        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .post(buildRequestBody(requestData, false))
            .build()
    }

    fun buildGetRequest(url: String): Request {
        Logger2.log(logTag, "============================")
        Logger2.log(logTag, "RequestUrl:$url")
        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .get()
            .build()
    }

    /**
     * With isStringPayload true, the body is the trimmed EncodeUtils.aEn3 output sent as
     * text/plain. With false, it matches buildPostRequest.
     */
    fun buildEncryptedPostRequest(
        url: String,
        requestData: JSONObject,
        isStringPayload: Boolean
    ): Request {
        Logger2.log(logTag, "============================")
        Logger2.log(logTag, "RequestUrl:$url")
        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .post(buildRequestBody(requestData, isStringPayload))
            .build()
    }
}
