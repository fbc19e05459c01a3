package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** A page of classic widget styles, fed by [WidgetPresenter.requestWidgets]. */
interface WidgetListView {
    fun onWidgetsLoaded(widgetList: ArrayList<WidgetBean>)

    fun onRequestError(code: Int)
}
