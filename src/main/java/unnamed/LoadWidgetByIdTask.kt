/*
 * Loads one widget by id on a background thread and reports it through onWidgetLoaded. A missing
 * row becomes an exception, which sends the flow to onFail, and the list callback then gets error
 * code 0.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class LoadWidgetByIdTask(
    private val widgetId: Int,
    private val presenter: WidgetPresenter2
) : ThreadUtils.Task<WidgetInfo>() {

    override fun doInBackground(): WidgetInfo {
        // error() throws IllegalStateException built from the decoded prefix plus the id, and
        // ThreadUtils routes that to onFail, not onSuccess.
        return AppWidgetDatabase.getInstance().configDao().findById(widgetId)
            ?: error(StringDecoder.decode("") + widgetId)
    }

    override fun onSuccess(result: WidgetInfo?) {
        result?.let { presenter.widgetListCallback?.onWidgetLoaded(it) }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) {
        presenter.widgetListCallback?.onError(0)
    }
}
