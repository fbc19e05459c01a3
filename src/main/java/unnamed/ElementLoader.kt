package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File
import java.net.URL

/** Fetches the pictures of a landing element group to where the landing renderers read them
 * (LandingWallpaperConfig.resolvePath), then answers [callback] on the main thread with [landingId]. */
class ElementLoader(private val landingId: Int, private val callback: LoadCallback) {
    fun load(group: LandingElementGroupBean) {
        Thread {
            val loaded = runCatching {
                for (element in group.elements) {
                    val file = File(LandingWallpaperConfig.resolvePath(element.materialNo.toString()))
                    if (file.exists() || element.imgUrl.isNullOrEmpty()) continue
                    file.parentFile?.mkdirs()
                    runCatching { URL(element.imgUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }
                        .onFailure { file.delete() }.getOrThrow()
                }
            }.isSuccess
            ThreadUtils.runOnUiThread { if (loaded) callback.onLoaded(landingId) else callback.onLoadFailed(landingId) }
        }.start()
    }
}
