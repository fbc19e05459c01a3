/*
 * Turns each HTTP answer into the type asked for, or into an IOException. The body is parsed as
 * JSON and checked, and its payload is then mapped by Gson.
 */
package com.pipi.wallpaper.networkv2

import com.drake.net.convert.NetConverter
import com.google.gson.Gson
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

/** Reads the backend's answer: code 0 means success, and the payload (under "") becomes the type asked for. */
class SerializationConverter : NetConverter {
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val text = response.body?.string() ?: ""
        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            throw IOException("unreadable answer: $text", e)
        }
        // An HTTP error status fails here. So does a code other than 0, or no code at all (read as
        // -1). The failure carries the server's message.
        if (!response.isSuccessful || json.optInt("code", -1) != 0) {
            throw IOException("request failed: ${json.optString("message")}")
        }
        return Gson().fromJson(json.opt("")?.toString() ?: "null", succeed)
    }
}
