package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widget editor's side of [WidgetPresenter2]: the catalog widgets of a detail request and the saved rows. */
interface WidgetListCallback {
    /** The VIP/ad gate let the action [targetType] through. */
    fun onNotify(targetType: Int)

    fun onWidgetsLoaded(list: List<WidgetInfoBean>)

    /** A row was saved; [position] is the action that saved it. */
    fun onWidgetChanged(info: WidgetInfo, position: Int)

    fun onWidgetLoaded(data: WidgetInfo)

    fun onError(code: Int)

    /** The detail request failed. */
    fun showDefault() = onError(-1)
}
