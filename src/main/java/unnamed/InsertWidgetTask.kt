/*
 * Inserts a widget row off the main thread and reads it back by the id the insert returned. The
 * stored copy goes to the presenter's list callback together with the caller's list position.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class InsertWidgetTask(
    private val widget: WidgetInfo,
    private val presenter: WidgetPresenter2,
    private val position: Int
) : ThreadUtils.Task<WidgetInfo>() {

    override fun doInBackground(): WidgetInfo? {
        return AppWidgetDatabase.getInstance().configDao().let { dao ->
            val insertedId = dao.insert(widget)
            // insert returns a Long; toInt keeps its low 32 bits to fit findById's Int parameter.
            dao.findById(insertedId.toInt())
        }
    }

    override fun onSuccess(result: WidgetInfo?) {
        result?.let { save ->
            presenter.widgetListCallback?.onWidgetChanged(save, position)
        }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) = Unit
}
