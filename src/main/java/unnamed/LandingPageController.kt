/*
 * Keeps a landing bean and builds its cache key from the wallpaper cache directory, the bean id
 * and a suffix, then starts loading the image and refreshes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingPageController(callback: LoadCallback) : BaseLandingHandler(callback) {

    private var landingBean: LandingBean? = null
    private var cacheKey: String = WallPaperModuleHelper.shared.getWallpaperCacheDir()

    override fun getBeanId(): Int {
        // Returns -1 until a bean has been set.
        return landingBean?.id ?: -1
    }

    fun setLandingBean(bean: LandingBean) {
        landingBean = bean

        if (bean.make) {
            // cacheKey is appended to rather than reset, so each further call extends the previous
            // key.
            cacheKey = cacheKey + bean.id + StringDecoder.decode("")
        } else {
            cacheKey = cacheKey + bean.id + StringDecoder.decode("")
        }

        loadLandingImage(cacheKey, bean.sourceImage!!, bean.id)
        refreshLanding()
    }
}
