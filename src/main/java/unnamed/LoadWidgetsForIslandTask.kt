/*
 * Deletes the given widget's row, then reloads all widgets that share the tag key, and hands the
 * remaining rows to dbCallback. The caller therefore receives the list without the deleted entry.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class LoadWidgetsForIslandTask(
    private val widget: WidgetInfo,
    private val key: String,
    private val presenter: WidgetPresenter2
) : ThreadUtils.Task<List<WidgetInfo>>() {

    override fun doInBackground(): List<WidgetInfo> {
        return AppWidgetDatabase.getInstance().configDao().let {
            // Deleting before querying keeps the removed widget out of the result; swapping the
            // two calls would report it again.
            it.deleteById(widget.id)
            it.findAllByTag(key)
        }
    }

    override fun onSuccess(result: List<WidgetInfo>?) {
        result?.let { presenter.dbCallback?.onWidgetsQueried(ArrayList(it)) }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) = Unit
}
