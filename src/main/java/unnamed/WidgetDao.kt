/*
 * Declares the widget-link table's queries plus wrappers under a second set of names;
 * applyInTransaction writes through another DAO of the same database.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Room DAO of [WidgetIds]; [EntryDaoImpl] is its generated implementation. */
@Dao
abstract class WidgetDao {
    abstract fun insert(entry: WidgetIds): Long
    abstract fun update(vararg entries: WidgetIds): Int
    abstract fun delete(entry: WidgetIds)
    abstract fun getAll(): List<WidgetIds>
    abstract fun getByIds(widgetId: List<Int>): List<WidgetIds>
    abstract fun observeById(wid: Int): LiveData<WidgetIds>
    abstract fun getById(wid: Int): WidgetIds?
    abstract fun updateTimestamp(wid: Int, timestamp: Long)

    /**
     * These four only rename: each returns exactly what the abstract query it calls returns.
     */
    fun queryAll() = getAll()
    fun queryByAppWidgetId(appWidgetId: Int) = getById(appWidgetId)
    fun queryByAppWidgetIds(ids: List<Int>) = getByIds(ids)
    fun observeByAppWidgetId(appWidgetId: Int) = observeById(appWidgetId)

    /** Writes [value] as the config of the saved widget [wid]. */
    @Transaction
    open fun applyInTransaction(wid: Int, value: String) {
        // The write goes to the config DAO of AppWidgetDatabase's shared instance, not to this
        // table; @Transaction wraps the call.
        AppWidgetDatabase.getInstance().configDao().updateValueById(wid, value)
    }
}
