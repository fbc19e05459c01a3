package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** One landing wallpaper from HomePresenter. */
interface LandingCallback : BaseCallback {
    fun onLandingLoaded(bean: LandingBean)
}
