/*
 * Saves wallpaper media into the device's shared MediaStore collections and checks whether media
 * is already there. Public entry points either reuse a local file or download one with
 * FileDownloader, then hand an InputStream to a background task on ThreadUtils' IO pool. That task
 * inserts a MediaStore row, copies the bytes to its Uri and reports through SaveCallback.
 * saveWallpaper reaches the video path (writeVideo), while downloadWallpaperImage reaches the
 * image path (writeImage).
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object MediaSaver {
    /**
     * Outcome listener shared by every save path; methods are invoked from downloader callbacks or
     * IO-pool threads.
     */
    interface SaveCallback {
        fun onProgress(current: Int, total: Int)
        fun onComplete()
        fun onError()
    }

    /**
     * 下载壁纸图片
     */
    fun downloadWallpaperImage(
        context: Context?,
        bean: WallPaperBean,
        callback: SaveCallback
    ) {
        // The context is force-unwrapped, so a null context throws here before any download
        // starts.
        val cacheDirPath = WallPaperModuleHelper.getCacheVideoPath(context!!)
        val imageGroup = bean.imageGroup
        // The first imageGroup entry wins when the group is non-empty; otherwise the bean's single
        // wallpaperImg URL is used.
        val wpUrl = if (imageGroup == null || imageGroup.size <= 0) {
            bean.wallpaperImg
        } else {
            imageGroup[0]!!.img_url
        }
        // For example, id 42 with suffix ".jpg" gives cacheDir + "/42.jpg".
        val saveFilePath = cacheDirPath + File.separator + bean.id + extractSuffix(wpUrl)
        //下载
        FileDownloader.setup(context)
        // Only error and completed act on this task; pending, progress and paused are ignored, so
        // the caller sees no progress.
        FileDownloader.getImpl().create(wpUrl)
            .setPath(saveFilePath)
            .setListener(object : FileDownloadSampleListener() {
                override fun pending(task: BaseDownloadTask, current: Int, total: Int) {
                }

                override fun progress(task: BaseDownloadTask, current: Int, total: Int) {
                }

                override fun paused(task: BaseDownloadTask, current: Int, total: Int) {
                }

                override fun error(task: BaseDownloadTask, throwable: Throwable) {
                    callback.onError()
                }

                override fun completed(task: BaseDownloadTask) {
                    // If the downloaded file is missing at completion, no callback is invoked at
                    // all.
                    val saveFile = File(saveFilePath)
                    if (saveFile.exists()) {
                        try {
                            val downloadInputStream = FileInputStream(saveFile)
                            saveImage(
                                context,
                                downloadInputStream,
                                bean.id.toString() + uc2.想想想想畅转转玩玩转("") + extractSuffix(bean.wallpaperImg),
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            // Opening the file failed; this is only printed and the callback is
                            // never told.
                            e.printStackTrace()
                        }
                    }
                }
            }).start()
    }

    /**
     * 保存壁纸
     */
    fun saveWallpaper(
        context: Context?,
        bean: WallPaperBean,
        callback: SaveCallback
    ) {
        val wallpaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, bean)
        val wallpaperFile = File(wallpaperFilePath)
        // An already-present wallpaper file is saved directly and the download below is skipped by
        // the return.
        if (wallpaperFile.exists()) {
            //存在文件
            try {
                saveImageAsync(
                    context,
                    FileInputStream(wallpaperFile),
                    bean.id.toString() + uc2.想想想想畅转转玩玩转(""),
                    callback
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return
        }
        //下载
        FileDownloader.setup(context)
        // Unlike downloadWallpaperImage, this fetches bean.downloadUrl into the wallpaper file
        // path, so the file is found next time.
        FileDownloader.getImpl().create(bean.downloadUrl)
            .setPath(wallpaperFilePath)
            .setListener(object : FileDownloadSampleListener() {
                override fun pending(task: BaseDownloadTask, current: Int, total: Int) {
                }

                override fun progress(task: BaseDownloadTask, current: Int, total: Int) {
                    // Progress is forwarded raw from the downloader, on whatever thread it calls
                    // back on.
                    callback.onProgress(current, total)
                }

                override fun paused(task: BaseDownloadTask, current: Int, total: Int) {
                }

                override fun error(task: BaseDownloadTask, throwable: Throwable) {
                    callback.onError()
                }

                override fun completed(task: BaseDownloadTask) {
                    val saveFile = File(wallpaperFilePath)
                    if (saveFile.exists()) {
                        try {
                            val downloadInputStream = FileInputStream(saveFile)
                            saveImageAsync(
                                context,
                                downloadInputStream,
                                bean.id.toString() + uc2.想想想想畅转转玩玩转(""),
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }).start()
    }


    /**
     * Despite the name, this submits writeVideo, so the stream lands in the video collection.
     */
    private fun saveImageAsync(
        context: Context,
        inputStream: InputStream?,
        name: String,
        callback: SaveCallback
    ) {
        ThreadUtils.getIoPool().submit { writeVideo(context, inputStream, name, callback) }
    }

    fun saveImage(
        context: Context?,
        inputStream: InputStream?,
        name: String,
        callback: SaveCallback
    ) {
        // Returns immediately; the copy and all callback invocations happen later on an IO-pool
        // thread.
        ThreadUtils.getIoPool().submit { writeImage(context, inputStream, name, callback) }
    }

    //是否存在该媒体，0:视频 1:图片
    fun isMediaExists(context: Context, path: String, type: Int): Boolean {
        var exists = false
        // Type 0 checks videos, 1 checks images, and any other value yields false without a query.
        exists = when (type) {
            0 -> {
                videoExists(context, path)
            }
            1 -> {
                imageExists(context, path)
            }
            else -> false
        }
        return exists
    }

    private fun writeImage(context: Context?, inputStream: InputStream?, imageName: String, callback: SaveCallback) {
        // Any null or empty input returns silently, so the callback gets neither onComplete nor
        // onError.
        if (context == null || inputStream == null || TextUtils.isEmpty(imageName)) return
        var os: OutputStream? = null
        // A failed MediaStore insert also returns without notifying the callback.
        val uri = insertImage(context, imageName) ?: return
        try {
            os = context.contentResolver.openOutputStream(uri)
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte stream writes 1024,
            // 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            var len: Int
            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    os!!.write(buffer, 0, len)
                    os.flush()
                }
            } while (len != -1)
            inputStream.close()
            os!!.close()
            // onComplete fires only after both streams are closed; on an exception they are left
            // open.
            callback.onComplete()
        } catch (e: Exception) {
            // Any failure while opening, copying or closing reports onError and logs the message.
            callback.onError()
            Log.d(uc2.想想想想畅转转玩玩转(""), e.localizedMessage)
        }
    }

    private fun writeVideo(context: Context?, inputStream: InputStream?, videoName: String, callback: SaveCallback) {
        // Same rules as writeImage: null or empty input, or a null insert Uri, end the call with
        // no callback.
        if (context == null || inputStream == null || TextUtils.isEmpty(videoName)) return
        var os: OutputStream? = null
        val uri = insertVideo(context, videoName) ?: return
        try {
            os = context.contentResolver.openOutputStream(uri)
            val buffer = ByteArray(1024)
            var len: Int
            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    os!!.write(buffer, 0, len)
                    os.flush()
                }
            } while (len != -1)
            inputStream.close()
            os!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(uc2.想想想想畅转转玩玩转(""), e.localizedMessage)
        }
    }

    private fun videoExists(context: Context, path: String): Boolean {
        var exists = false
        try {
            // Scans every row of the external video collection; there is no selection, so cost
            // grows with the library size.
            val query =
                context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            // If the looked-up column is absent the index is -1, getString then throws, and the
            // catch returns false.
            val pathColumn = query!!.getColumnIndex(uc2.想想想想畅转转玩玩转(""))
            while (query.moveToNext()) {
                // Matches when the given path contains the stored value, so a stored value that is
                // a substring of path counts as found.
                if (path.contains(query.getString(pathColumn))) {
                    exists = true
                    break
                }
            }
        } catch (e: Exception) {
            // A null cursor (via the force-unwrap) or any query error ends with whatever exists
            // held, normally false.
            e.printStackTrace()
        }
        return exists
    }

    private fun imageExists(context: Context, path: String): Boolean {
        var exists = false
        try {
            val query =
                context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            // Same column lookup and fallback as videoExists, applied to the external image
            // collection.
            val pathColumn = query!!.getColumnIndex(uc2.想想想想畅转转玩玩转(""))
            while (query.moveToNext()) {
                if (path.contains(query.getString(pathColumn))) {
                    exists = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exists
    }

    private fun insertImage(context: Context, imgName: String): Uri? {
        val values = ContentValues()
        // Stores the display name under a key looked up from uc2.
        values.put(uc2.想想想想畅转转玩玩转(""), imgName)
        // From Android Q onward only the standard Pictures directory name is stored; older
        // versions get a full absolute file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(uc2.想想想想畅转转玩玩转(""), Environment.DIRECTORY_PICTURES)
        } else {
            val imagePath =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + imgName
            values.put(uc2.想想想想畅转转玩玩转(""), imagePath)
        }
        // Returns null if the resolver refuses the row; callers treat that as a silent stop.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun insertVideo(context: Context, videoName: String): Uri? {
        val values = ContentValues()
        values.put(uc2.想想想想畅转转玩玩转(""), videoName)
        // Adds one more fixed key/value pair that the image row does not get.
        values.put(uc2.想想想想畅转转玩玩转(""), uc2.想想想想畅转转玩玩转(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The version branch mirrors insertImage but uses the Movies directory.
            values.put(uc2.想想想想畅转转玩玩转(""), Environment.DIRECTORY_MOVIES)
        } else {
            val video_path =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + videoName
            values.put(uc2.想想想想畅转转玩玩转(""), video_path)
        }
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun extractSuffix(url: String?): String {
        return try {
            // Returns url from the first occurrence of a marker looked up from uc2; if the marker
            // is at index 10 of a 14-char URL, the last 4 characters come back.
            val startIndex = url!!.indexOf(uc2.想想想想畅转转玩玩转(""))
            val suffix = url.substring(startIndex)
            Log.i(uc2.想想想想畅转转玩玩转(""), uc2.想想想想畅转转玩玩转("") + suffix)
            suffix
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
