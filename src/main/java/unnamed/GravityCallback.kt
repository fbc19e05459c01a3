package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A page of gravity wallpapers from HomePresenter. */
interface GravityCallback : BaseCallback {
    fun onGravityLoaded(list: ArrayList<GravityBean>)
}
