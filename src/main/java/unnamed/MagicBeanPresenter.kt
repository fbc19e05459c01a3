package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import java.net.URL

/** Keeps the magic wallpaper a user makes and fetches its elements' pictures to where the element list and the magic
 * renderer read them (the temp folder, by material), then answers [callback] on the main thread with the bean's id. */
class MagicBeanPresenter(private val callback: LoadCallback) {
    fun saveMagicBean(bean: MagicBean) {
        LandingRepository.getPreferences().put(KEY, GsonUtils.toJson(bean))
        Thread {
            val loaded = runCatching {
                for (element in bean.elementGroup) {
                    val file = File(WallPaperModuleHelper.getWallpaperTempDir() + element.materialNo)
                    if (file.exists() || element.imgUrl.isNullOrEmpty()) continue
                    file.parentFile?.mkdirs()
                    runCatching { URL(element.imgUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }
                        .onFailure { file.delete() }.getOrThrow()
                }
            }.isSuccess
            ThreadUtils.runOnUiThread { if (loaded) callback.onLoaded(bean.id) else callback.onLoadFailed(bean.id) }
        }.start()
    }

    private companion object {
        const val KEY = "make_magic_bean"
    }
}
