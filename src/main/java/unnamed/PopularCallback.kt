package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** The popular pick from HomePresenter. */
interface PopularCallback : BaseCallback {
    fun onPopularLoaded(bean: PopularRecommendBean)
}
