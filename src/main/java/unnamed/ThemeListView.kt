package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** A page of the theme list, fed by [WidgetPresenter.requestThemeList]. */
interface ThemeListView {
    fun execThemeListData(themeList: ArrayList<ThemeBean>)

    fun onStateChanged(errorCode: Int)
}
