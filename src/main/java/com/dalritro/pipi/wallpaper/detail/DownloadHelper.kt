/*
 * Downloads a url to a path on a pool of three threads and reports back through a main-thread
 * handler. Bytes go first to a file with a .part suffix, which is checked against the announced
 * length and then renamed to the target, so the target path holds only a finished download. Any
 * failure deletes the part file and reports build. clearCache is separate: it empties the app's
 * external cache folder, using the context that init stored.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors
import unnamed.ElementBuilder

/**
 * Downloads a file to a local path off the main thread; the listener hears on the main thread:
 * setRange(downloaded, total) while it runs, append(savePath) once the file is complete, build() when it fails.
 */
object DownloadHelper {

    /**
     * Only clearCache reads it, so init must run before clearCache.
     */
    private var appContext: Context? = null
    private val executor = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun download(fileUrl: String?, savePath: String, progressListener: ElementBuilder<String>) {
        executor.execute {
            val file = File(savePath)
            val temp = File("$savePath.part")
            try {
                // A null or malformed url throws here and ends in the failure report.
                val connection = URL(fileUrl).openConnection()
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                // -1 when the server sends no length.
                val total = connection.contentLength
                file.parentFile?.mkdirs()
                connection.getInputStream().use { input ->
                    FileOutputStream(temp).use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0
                        var posted = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // With a length, progress is posted once per whole percent: for
                            // 1,000,000 bytes in 8192-byte reads, the first read gives 0, posted
                            // because posted starts at -1, the next gives 1, then 2. Without a
                            // length the byte count stands in, and it changes on every read, so
                            // every read posts.
                            val percent = if (total > 0) done * 100L / total else done.toLong()
                            if (percent.toInt() != posted) {
                                posted = percent.toInt()
                                // Copied into a val so the posted lambda reports the count at this
                                // moment; done keeps changing while the post waits.
                                val current = done
                                mainHandler.post { progressListener.setRange(current, total) }
                            }
                        }
                    }
                }
                // With an unknown length this check is skipped and any number of bytes is
                // accepted.
                if (total > 0 && temp.length() != total.toLong()) throw IOException("incomplete: ${temp.length()} of $total")
                if (file.exists()) file.delete()
                if (!temp.renameTo(file)) throw IOException("cannot move to $savePath")
                mainHandler.post { progressListener.append(savePath) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only the part file is removed; a target that existed before the download is
                // still there unless it was deleted just before a failed rename.
                temp.delete()
                mainHandler.post { progressListener.build() }
            }
        }
    }

    fun clearCache() {
        FileUtils.deleteAllInDir(appContext?.externalCacheDir)
    }
}
