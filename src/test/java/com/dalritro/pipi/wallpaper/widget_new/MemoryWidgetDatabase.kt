/*
 * Backs the app's widget database with two insertion-ordered maps: config rows in infos, keyed by
 * id, and widget links in links, keyed by appWidgetId. The config DAO hands out copies, so a
 * caller's edits reach the map only through insert, update or updateValueById. The widget DAO
 * stores and returns the WidgetIds objects themselves. Each map is read and written under its own
 * lock, and each observed id gets a LiveData that every later insert of that id posts to.
 */
package com.dalritro.pipi.wallpaper.widget_new

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import unnamed.ConfigDao
import unnamed.WidgetDao
import unnamed.WidgetIds
import unnamed.WidgetInfo

/**
 * The widget database's rows kept in memory for the tests: the program's database file name, table definitions and
 * queries are hidden strings (they read "" here, and Room refuses an empty name), so a test sets the rows up this way
 * and the program's own code reads and writes them through its DAO types. [install] puts it where
 * AppWidgetDatabase.getInstance() answers.
 */
class MemoryWidgetDatabase : AppWidgetDatabase() {
    val infos = LinkedHashMap<Int, WidgetInfo>()
    val links = LinkedHashMap<Int, WidgetIds>()
    /**
     * Holds one LiveData per observed appWidgetId, made on the first observeById call and reused
     * after that.
     */
    private val observed = HashMap<Int, MutableLiveData<WidgetIds>>()
    /**
     * Next id for a config inserted with id 0: three such inserts get 1, 2 and 3.
     */
    private var nextId = 1

    private val widgets = object : WidgetDao() {
        override fun insert(entry: WidgetIds): Long = synchronized(links) {
            links[entry.appWidgetId] = entry
            // postValue hands the row to observers on the main thread later, not during this call.
            observed[entry.appWidgetId]?.postValue(entry)
            entry.appWidgetId.toLong()
        }

        // Each entry is stored through insert, but it is counted only when its appWidgetId is not
        // negative.
        override fun update(vararg entries: WidgetIds): Int = entries.count { insert(it) >= 0 }
        override fun delete(entry: WidgetIds) = synchronized(links) { links.remove(entry.appWidgetId); Unit }
        override fun getAll(): List<WidgetIds> = synchronized(links) { links.values.toList() }
        override fun getByIds(widgetId: List<Int>): List<WidgetIds> = getAll().filter { it.appWidgetId in widgetId }
        override fun observeById(wid: Int): LiveData<WidgetIds> = synchronized(links) {
            // A new LiveData starts out holding the current row, if there is one.
            observed.getOrPut(wid) { MutableLiveData<WidgetIds>().also { data -> links[wid]?.let { data.postValue(it) } } }
        }

        override fun getById(wid: Int): WidgetIds? = synchronized(links) { links[wid] }
        // getById returns the stored object, so this changes the timestamp in the map itself.
        override fun updateTimestamp(wid: Int, timestamp: Long) { getById(wid)?.timestamp = timestamp }
    }

    private val configs = object : ConfigDao() {
        // Returns a copy, so the caller's edits leave the stored row unchanged until it is written
        // back.
        override fun findById(id: Int): WidgetInfo? = synchronized(infos) { infos[id]?.copy() }
        override fun findByIds(ids: List<String>): List<WidgetInfo> = findAll().filter { it.code in ids }
        override fun findByRowId(rowId: Int): WidgetInfo? = findById(rowId)
        override fun deleteById(id: Int) = synchronized(infos) { infos.remove(id); Unit }
        override fun findAllByKind(kind: String): List<WidgetInfo> = findAll().filter { it.code == kind }
        override fun findByCode(code: String): WidgetInfo? = findAll().firstOrNull { it.code == code }
        override fun findAllByTag(tag: String): List<WidgetInfo> = findAll().filter { it.categoryName == tag }
        override fun findAll(): List<WidgetInfo> = synchronized(infos) { infos.values.map { it.copy() } }
        override fun updateValueById(id: Int, value: String) = synchronized(infos) { infos[id]?.config = value; Unit }
        override fun insert(model: WidgetInfo): Long = synchronized(infos) {
            // An id of 0 takes the next number; any other id is kept and replaces a row that has
            // the same id.
            val row = model.copy(id = if (model.id == 0) nextId++ else model.id)
            infos[row.id] = row
            row.id.toLong()
        }

        override fun update(vararg models: WidgetInfo): Int = synchronized(infos) {
            // Only ids already present are replaced. Other ids are skipped and not counted, so
            // updating a model that was never saved returns 0.
            models.count { model -> infos.containsKey(model.id).also { if (it) infos[model.id] = model.copy() } }
        }
    }

    override fun widgetDao(): WidgetDao = widgets
    override fun configDao(): ConfigDao = configs
    /**
     * No SQLite helper is made; the DAOs above answer from the maps.
     */
    override fun createOpenHelper(config: DatabaseConfiguration?): SupportSQLiteOpenHelper = throw UnsupportedOperationException()
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap())
    override fun clearAllTables() = Unit

    companion object {
        fun install(): MemoryWidgetDatabase {
            val db = MemoryWidgetDatabase()
            // sInstance is a Kotlin lazy property. Overwriting its delegate's _value makes the
            // lazy return this database without running its initializer.
            val lazy = AppWidgetDatabase::class.java.getDeclaredField("sInstance\$delegate").apply { isAccessible = true }.get(null)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, db)
            return db
        }
    }
}
