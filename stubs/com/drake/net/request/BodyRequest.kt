// Stand-in for drake Net's POST request builder (com.github.liangjingkanji:Net, not served): the members the app
// calls. The path is taken below the API client's base URL (NetConfigHelper); the body is JSON.
package com.drake.net.request

import com.drake.net.convert.NetConverter
import com.google.gson.Gson
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.pipi.wallpaper.networkv2.SerializationConverter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

class BodyRequest(private val path: String) {
    var converter: NetConverter = SerializationConverter()
    private var body: String = "{}"

    /** The body: a JSON text, or any object Gson writes as JSON. */
    fun json(body: Any?) {
        this.body = body as? String ?: Gson().toJson(body)
    }

    fun <M> execute(type: Type): M {
        val url = if (path.startsWith("http")) path else NetConfigHelper.baseUrl() + path
        val request = Request.Builder().url(url)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        client.newCall(request).execute().use { response ->
            @Suppress("UNCHECKED_CAST")
            return converter.onConvert<M>(type, response) as M
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
