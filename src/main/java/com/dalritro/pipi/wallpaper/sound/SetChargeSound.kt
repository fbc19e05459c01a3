/*
 * Fetches a charge sound via downloadSound and reports the outcome as a Boolean, logging failures
 * rather than throwing.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.util.Log
import unnamed.AppInitializer2
import unnamed.StringDecoder

suspend fun setChargeSound(context: Context, url: String): Boolean {
    return try {
        val filePath = downloadSound(context, url, StringDecoder.decode(""))
        // A null path means the download failed, so nothing is stored and false is returned; on
        // success the URL is written before the path.
        if (filePath != null) {
            // 保存URL和路径
            AppInitializer2.put(StringDecoder.decode(""), url)
            AppInitializer2.put(StringDecoder.decode(""), filePath)

            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath)
            true
        } else {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
            false
        }
    } catch (e: Exception) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.message, e)
        false
    }
}
