/*
 * Downloads a sound over HTTP into a subdirectory of the app's files directory and returns the
 * saved file's absolute path, or null on a non-200 response or any exception; setChargeSound and
 * setUnchargeSound store that path.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import unnamed.StringDecoder

suspend fun downloadSound(context: Context, url: String, fileName: String): String? {
    return try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = StringDecoder.decode("")
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.connect()

        // Any other status, redirects included, returns before a file is created.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + connection.responseCode)
            return null
        }

        // 获取文件扩展名
        val extension = url.substringAfterLast('.', StringDecoder.decode(""))
        // 生成唯一文件名
        val uniqueFileName = "${fileName}_${System.currentTimeMillis()}.$extension"

        // 创建音效目录
        val soundDir = File(context.filesDir, StringDecoder.decode(""))
        if (!soundDir.exists()) {
            soundDir.mkdirs()
        }

        // 文件路径
        val file = File(soundDir, uniqueFileName)

        // 下载文件
        FileOutputStream(file).use { outputStream ->
            connection.inputStream.use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + file.absolutePath)
        file.absolutePath
    } catch (e: Exception) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.message, e)
        null
    }
}
