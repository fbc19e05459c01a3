/*
 * Looks up the stored widget whose code matches this widget's code on a ThreadUtils background
 * thread, then passes any match to the presenter's widgetCallback.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class FindWidgetTask(
    private val widget: WidgetInfo,
    private val presenter: WidgetPresenter2
) : ThreadUtils.Task<WidgetInfo>() {

    override fun doInBackground(): WidgetInfo? {
        return AppWidgetDatabase.getInstance().configDao().findByCode(widget.code)
    }

    override fun onSuccess(result: WidgetInfo?) {
        // A null result, meaning no match, or an unset widgetCallback ends quietly, and so do
        // cancel and failure.
        result?.let { presenter.widgetCallback?.onWidgetFound(it) }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) = Unit
}
