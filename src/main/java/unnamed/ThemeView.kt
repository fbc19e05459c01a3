package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** The themes tab, fed its tabs by [WidgetPresenter.loadData]. */
interface ThemeView {
    fun onTabsLoaded(list: ArrayList<ThemeTabBean>)

    fun refreshCurrentFragment()

    fun onStateChanged(event: Int)
}
