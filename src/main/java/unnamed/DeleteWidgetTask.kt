package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Deletes a saved widget, then hands the saved widgets of its page ([key]) to the presenter's list again. */
class DeleteWidgetTask(
    private val widget: WidgetInfo,
    private val key: String,
    private val presenter: WidgetPresenter2
) : ThreadUtils.Task<List<WidgetInfo>>() {

    override fun doInBackground(): List<WidgetInfo> {
        val dao = AppWidgetDatabase.getInstance().configDao()
        dao.deleteById(widget.id)
        return dao.findAllByTag(key)
    }

    override fun onSuccess(result: List<WidgetInfo>?) {
        result?.let { presenter.dbCallback?.onWidgetsQueried(ArrayList(it)) }
    }

    override fun onCancel() = Unit

    override fun onFail(t: Throwable?) = Unit
}
