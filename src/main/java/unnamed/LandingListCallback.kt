package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A page of landing wallpapers from HomePresenter. */
interface LandingListCallback : BaseCallback {
    fun showLandingList(list: ArrayList<LandingBean>)
}
