/*
 * Each instance is the OkHttp callback for one call. execute enqueues the request on a client
 * shared by all instances. OkHttp then calls onFailure or onResponse on its own thread, and
 * deliver posts the result to the builder's JsonCallback on the main looper. Transport errors and
 * unreadable bodies become a JSON object with a message key.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Runs one request of the API client over OkHttp and hands its answer to the caller's [JsonCallback] on the main
 * thread: onSuccess with the parsed answer when the server answers with code 0, onFailure otherwise.
 */
class NetCallbacks(private val builder: RequestBuilder) : Callback {

    interface JsonCallback {
        fun onSuccess(json: JSONObject?)

        fun onFailure(json: JSONObject?) {}
    }

    class RequestBuilder(
        private val url: String?,
        private val data: JSONObject?,
        val callback: JsonCallback?,
        private val context: String = "api"
    ) {
        private var flag = false

        fun getUrl(): String? = url

        fun getRequestData(): JSONObject? = data

        fun getRequestContext(): String = context

        fun setRequestFlag(z: Boolean) {
            flag = z
        }
    }

    fun execute(request: Request) {
        client.newCall(request).enqueue(this)
    }

    override fun onFailure(call: Call, e: IOException) {
        deliver(false, JSONObject().put("message", e.toString()))
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response after the body is read, and the body can be read only once.
        val text = response.use { it.body?.string() }
        val json = try {
            // A null body parses as an empty string, which fails and falls through to the catch.
            JSONObject(text ?: "")
        } catch (e: Exception) {
            JSONObject().put("message", "unreadable answer: $text")
        }
        // Success needs both an HTTP 2xx status and a code field of 0. HTTP 200 with {"code":1},
        // or with no code field (read as -1), goes to onFailure.
        deliver(response.isSuccessful && json.optInt("code", -1) == 0, json)
    }

    private fun deliver(ok: Boolean, json: JSONObject) {
        // With no callback on the builder, the result is dropped.
        val callback = builder.callback ?: return
        main.post { if (ok) callback.onSuccess(json) else callback.onFailure(json) }
    }

    companion object {
        /**
         * One client for every call, so they share its connection pool and dispatcher.
         */
        private val client = OkHttpClient()
        private val main = Handler(Looper.getMainLooper())
    }
}
