package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

/** Fetches a touch wallpaper's pictures (cover and background) into the image cache, then answers on the main thread. */
class BeanLoader(
    private val bean: TouchWallpaperBean,
    private val callback: IntPairCallback<TouchWallpaperBean, TouchWallpaperBean>
) {
    fun execute() {
        Thread {
            val loaded = runCatching {
                listOf(bean.coverUrl, bean.bgUrl).filter { it.isNotEmpty() }
                    .forEach { Glide.with(Utils.getApp()).downloadOnly().load(it).submit().get() }
            }.isSuccess
            ThreadUtils.runOnUiThread { if (loaded) callback.onSuccess(bean) else callback.onFailure(bean) }
        }.start()
    }
}
