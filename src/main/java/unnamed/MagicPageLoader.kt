package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Fetches a gravity wallpaper's picture to where its preview and live wallpaper read it (WallpaperInfo), then answers
 * [callback] on the main thread with the wallpaper's id. */
class MagicPageLoader(callback: LoadCallback) : BaseLandingHandler(callback) {
    private var beanId = -1

    override fun getBeanId(): Int = beanId

    fun load(bean: GravityBean) {
        beanId = bean.id
        loadLandingImage(WallpaperInfo(bean).renderPath, bean.previewImage ?: "", bean.id)
        refreshLanding()
    }
}
