package com.pipi.wallpaper.networkv2

import android.content.Context
import unnamed.NetworkConfig

/**
 * Where the API client sends its requests: the system property `wallpaper.server` when set (the start command and
 * the tests point it at the backend stand-in on loopback), else the base URL of the app's NetworkConfig.
 */
object NetConfigHelper {
    const val SERVER_PROPERTY = "wallpaper.server"

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: NetworkConfig.current?.baseUrl ?: ""
        return if (url.isEmpty() || url.endsWith("/")) url else "$url/"
    }
}
