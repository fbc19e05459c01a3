package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A page of magic wallpapers from HomePresenter. */
interface MagicCallback : BaseCallback {
    fun showMagicList(list: ArrayList<MagicBean>)
}
