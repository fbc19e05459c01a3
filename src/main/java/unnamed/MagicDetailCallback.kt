package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** One magic wallpaper from HomePresenter. */
interface MagicDetailCallback : BaseCallback {
    fun showMagicDetail(bean: MagicBean?)
}
