/*
 * Writes the widget's config through widgetDao's applyInTransaction, then rereads the row by id
 * through configDao and reports it to the list callback.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class UpdateWidgetTask(
    private val widget: WidgetInfo,
    private val presenter: WidgetPresenter2
) : ThreadUtils.Task<WidgetInfo>() {

    override fun doInBackground(): WidgetInfo? {
        AppWidgetDatabase.getInstance().widgetDao().applyInTransaction(widget.id, widget.config)
        // The reread runs only after the write returns, so the reported row carries the new
        // config; a missing row gives null, and no callback follows.
        return AppWidgetDatabase.getInstance().configDao().findById(widget.id)
    }

    override fun onSuccess(result: WidgetInfo?) {
        // Position 0 is always passed here, whereas InsertWidgetTask forwards the caller's
        // position.
        result?.let { updated ->
            presenter.widgetListCallback?.onWidgetChanged(updated, 0)
        }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) = Unit
}
