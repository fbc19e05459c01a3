package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The super widget page's side of [WidgetPresenter2] and [WidgetPresenter]. */
interface WidgetCallback {
    /** The VIP/ad gate let the action [targetType] through. */
    fun onNotify(targetType: Int)

    /** The saved row of the widget, found or inserted. */
    fun onWidgetFound(widget: WidgetInfo)

    fun onWidgetInfoLoaded(info: WidgetInfoBean)

    fun onLoadError(code: Int)
}
