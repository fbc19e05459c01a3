package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** The widget catalog's categories with their widgets, fed by [WidgetPresenter2.fetchWidgetList]. */
interface WidgetListView2 {
    fun onWidgetListLoaded(dto: WidgetListDto)

    fun onPageChanged(position: Int) {}
}
