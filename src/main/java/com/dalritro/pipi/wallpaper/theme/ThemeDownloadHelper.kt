/*
 * Builds download lists for a theme's widgets, wallpapers and apps, fetches only the files not
 * already cached, then copies every listed file into the device's image media store and reports
 * once at the end. startDownload is the entry point: findMissingDownloads filters tasks by whether
 * their file exists, a DownloadBatch runs the missing ones in sequence, and the listener counts
 * pendingCount down to zero before insertImages runs. insertImages hands each existing file to an
 * IO pool thread, where copyStreamToMediaStore creates an entry through insertMediaStoreImage and
 * streams the bytes into it. A shared counter collects one result per task, and when it reaches
 * tasks.size the outer callback gets 200 inside runTask.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runTask
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import unnamed.Callback3
import unnamed.DownloadBatch
import unnamed.DownloadItem
import unnamed.DownloadListener
import unnamed.DownloadManager
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringDecoder

/**
 * 主题下载工具类
 */
class ThemeDownloadHelper(
    var tasks: ArrayList<DownloadItem>,
    var callback: Callback3<Int>
) {
    /**
     * Downloads still outstanding in the current batch; set in startDownload and lowered by both
     * onSuccess and onError, so insertImages runs once after the last download ends, whatever its
     * outcome.
     */
    var pendingCount = 0

    // 单例对象
    companion object DownloadTaskFactory {
        // 构造主题下载Item
        fun buildThemeDownloadTasks(
            context: Context,
            theme: ThemeBean
        ): ArrayList<DownloadItem> {
            val actions: ArrayList<DownloadItem> = ArrayList()
            theme.widgets?.forEach {
                val url = it.coverUrl
                val key = theme.id
                // Each path lies under the external cache directory with the theme id as a
                // subdirectory, so findMissingDownloads can find files already fetched for this
                // theme.
                val path = "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}$key${File.separator}${it.name}${StringDecoder.decode("")}"
                val title = "${key}_${it.name}${StringDecoder.decode("")}"
                // A null cover URL becomes an empty string so the item is still built and counted
                // in tasks.
                val task = DownloadItem(url ?: "", path, title)
                actions.add(task)
            }
            theme.wps?.forEach {
                val url = it.wpUrl
                val key = theme.id
                // Wallpaper files use the same directory layout but are named by wpId instead of a
                // widget name.
                val path = "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}$key${File.separator}${it.wpId}${StringDecoder.decode("")}"
                val title = "${key}_${it.wpId}${StringDecoder.decode("")}"
                val task = DownloadItem(url, path, title)
                actions.add(task)
            }
            return actions
        }

        // 构造app下载Item
        fun buildAppDownloadTasks(
            context: Context,
            apps: ArrayList<AppInfoBean>, themeInfoBean: ThemeBean
        ): ArrayList<DownloadItem> {
            val actions: ArrayList<DownloadItem> = ArrayList()
            apps.forEach { app ->
                val url = app.url ?: ""
                // App files are named by their label inside the same theme directory; a null app
                // URL becomes an empty string.
                val item = DownloadItem(
                    url,
                    "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}${themeInfoBean.id}${File.separator}${app.label}${StringDecoder.decode("")}",
                    "${themeInfoBean.id}_${app.label}${StringDecoder.decode("")}"
                )
                actions.add(item)
            }
            return actions
        }
    }

    /**
     * Turns each item whose file is absent into a download task. For example, five items with two
     * already cached give three tasks.
     */
    private fun findMissingDownloads(tasks: ArrayList<DownloadItem>): ArrayList<BaseDownloadTask> {
        val actions: ArrayList<BaseDownloadTask> = ArrayList()
        tasks.forEach { task ->
            // 该下载项在本地不存在
            if (!File(task.path).exists()) {
                val action = DownloadManager.getInstance()
                    .create(task.url)
                    .setPath(task.path)
                actions.add(action)
            }
        }
        return actions
    }


    fun startDownload() {
        val missingTasks = findMissingDownloads(tasks)
        Tag.log("${StringDecoder.decode("")}${missingTasks.size}")
        // 有缺的才弹框
        if (missingTasks.size <= 0) {
            insertImages()
            return
        }
        AppManager.showProgressBar(StringDecoder.decode(""))
        // Set before start so the listener counts down from the real number of queued downloads.
        pendingCount = missingTasks.size
        val downloadBatch = DownloadBatch(createDownloadListener())
        downloadBatch.disableProgressCallbacks()
        // Each failing download is retried once before onError fires.
        downloadBatch.setAutoRetryTimes(1)
        downloadBatch.downloadSequentially(missingTasks)
        downloadBatch.start()
    }

    private fun createDownloadListener(): DownloadListener {
        return object : DownloadListener {
            override fun onError(task: BaseDownloadTask?, e: Throwable?) {
                AppManager.fetchAsync()
                // A failed download counts as finished so it does not hold up insertion; its file
                // is then missing and insertImages reports it as 500.
                if (--pendingCount == 0) insertImages()
            }

            override fun onProgress(task: BaseDownloadTask?, progress: Int, speed: Int) {
            }

            override fun onSuccess(task: BaseDownloadTask?) {
                Tag.log("${StringDecoder.decode("")}${task?.url}")
                pendingCount--
                if (pendingCount == 0) {
                    Tag.log(StringDecoder.decode(""))
                    // 将下载后的图片文件存入媒体库
                    insertImages()

                }
            }

            override fun onRetry(task: BaseDownloadTask?, retry: Int, maxRetry: Int) {
            }

            override fun onPause(task: BaseDownloadTask?, completeLength: Int, totalLength: Int) {
            }

            override fun onCancel(task: BaseDownloadTask?) {
            }
        }
    }

    // 将所有下载好的文件写入媒体库，全部完成后回调
    private fun insertImages() {
        // Counts every per-file result, 200 or 500, not only successes.
        val counter = Ref.IntRef();
        val callback = object : Callback3<Int> {
            override fun call(t: Int) {
                val done = synchronized(counter) { ++counter.element } // the copies answer from several pool threads
                Tag.log("${StringDecoder.decode("")}${done}${StringDecoder.decode("")}${tasks.size}")
                // For example, with four tasks where one file is missing, that file reports at
                // once and three copies report from pool threads; the fourth report fires the
                // outer callback. The outer callback always gets 200, whatever the per-file codes
                // were.
                if (done == tasks.size) {
                    runTask {
                        AppManager.fetchAsync()
                        this@ThemeDownloadHelper.callback.call(200)
                    }
                }
            }
        }
        tasks.forEach { task ->
            if (!File(task.path).exists()) return@forEach callback.call(500) // its download failed
            val `is` = FileInputStream(task.path)
            copyStreamAsync(`is`, task.name, callback)
        }
    }

    private fun copyStreamAsync(`is`: InputStream, filename: String, callback: Callback3<Int>) {
        val context: Ref.ObjectRef<Context?> = Ref.ObjectRef()
        context.element = MainApplication.instance?.applicationContext
        // The copy runs on the IO pool, so callback.call can arrive on several threads at once.
        ThreadUtils.getIoPool().submit {
            copyStreamToMediaStore(context, `is`, filename, callback, this@ThemeDownloadHelper)
        }
    }

    /**
     * Save image to MediaStore.
     *
     * @param is image input stream
     */
    private fun copyStreamToMediaStore(
        context: Ref.ObjectRef<Context?>,
        `is`: InputStream?,
        filename: String,
        callback: Callback3<Int>,
        helper: ThemeDownloadHelper
    ) {
        // Missing context, stream or filename gives 500 and nothing is written.
        if (context.element == null || `is` == null || TextUtils.isEmpty(filename)) {
            callback.call(500)
            return
        }
        // Creates the media-store entry first; its URI is where the bytes are written.
        val imageUri = helper.insertMediaStoreImage(filename)
        if (imageUri == null) {
            callback.call(500)
            return
        }
        try {
            val contentResolver = (context.element as Context).contentResolver
            val os = contentResolver.openOutputStream(imageUri)
            val buffer = ByteArray(1024)
            var len: Int
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            do {
                len = `is`.read(buffer)
                if (len != -1) {
                    os!!.write(buffer, 0, len)
                    os.flush()
                }
            } while (len != -1)
            `is`.close()
            os!!.close()
            callback.call(200)
        } catch (e: Exception) {
            // Any exception while writing is reported as 500 so the overall count still completes.
            callback.call(500)
        }
    }

    /**
     * 将图片文件存到媒体库
     */
    private fun insertMediaStoreImage(title: String?): Uri? {
        val context: Context? = MainApplication.instance?.applicationContext
        val values = ContentValues()
        values.put(StringDecoder.decode(""), title)
        // On Android Q and newer only the Pictures directory name is stored; older versions store
        // a full path built from external storage, Pictures and the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            val path =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + title
            values.put(StringDecoder.decode(""), path)
        }
        // Returns null when there is no application context or the insert fails, which the caller
        // reports as 500.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

}
