package unnamed

import com.blankj.utilcode.util.ThreadUtils
import java.io.File
import java.net.URL

/** Brings a landing wallpaper's picture to the path its preview renderer reads, then tells [callback] with the
 * wallpaper's id (getBeanId) on the main thread. */
abstract class BaseLandingHandler(private val callback: LoadCallback) {
    private var target: File? = null
    private var url: String? = null

    abstract fun getBeanId(): Int

    /** Names where the picture of wallpaper [id] at [url] is kept ([path]) */
    fun loadLandingImage(path: String, url: String, id: Int) {
        target = File(path)
        this.url = url
    }

    /** Fetches the picture named last (kept when it is already there) in the background and answers */
    fun refreshLanding() {
        val file = target ?: return
        val source = url ?: return
        val id = getBeanId()
        Thread {
            val loaded = runCatching {
                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                    runCatching { URL(source).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }
                        .onFailure { file.delete() }.getOrThrow()
                }
            }.isSuccess
            ThreadUtils.runOnUiThread { if (loaded) callback.onLoaded(id) else callback.onLoadFailed(id) }
        }.start()
    }
}
