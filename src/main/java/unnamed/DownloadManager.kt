/*
 * Each task addTask starts stays in tasks until its listener sees completed or error. addTask
 * returns early when the save path already holds a file or a listed task, so one path has at most
 * one download running at a time. The list belongs to this instance, so cancelAll pauses only
 * tasks this manager started.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/** Downloads files to their paths in the background (FileDownloader), once each; cancelAll stops those still running. */
class DownloadManager {
    private val tasks = ArrayList<BaseDownloadTask>()

    fun addTask(task: DownloadTask) {
        if (File(task.savePath).exists() || tasks.any { it.path == task.savePath }) return
        FileDownloader.setup(Utils.getApp())
        val download = FileDownloader.getImpl().create(task.url).setPath(task.savePath)
            .setListener(object : FileDownloadSampleListener() {
                // Dropping finished and failed tasks lets a later addTask for the same path start
                // again if no file was left there.
                override fun completed(task: BaseDownloadTask) {
                    tasks.remove(task)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    tasks.remove(task)
                }
            })
        tasks.add(download)
        download.start()
    }

    fun cancelAll() {
        tasks.forEach { it.pause() }
        tasks.clear()
    }

    companion object {
        /** The FileDownloader client, set up on the app's context. */
        @JvmStatic
        fun getInstance(): FileDownloader = FileDownloader.setup(Utils.getApp()).let { FileDownloader.getImpl() }
    }
}
