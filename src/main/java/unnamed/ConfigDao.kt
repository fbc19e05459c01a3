/*
 * Lists the lookups and writes on WidgetInfo records as abstract members. queryConfigById and
 * queryByCodes only forward to findById and findByIds, and BaseItemDao adds nothing of its own.
 */
package unnamed

import androidx.room.Dao

/** Room DAO of [WidgetInfo]; [ItemDao] (through [BaseItemDao]) is its generated implementation. */
@Dao
abstract class ConfigDao {
    abstract fun findById(id: Int): WidgetInfo?
    abstract fun findByIds(ids: List<String>): List<WidgetInfo>
    abstract fun findByRowId(rowId: Int): WidgetInfo?
    abstract fun deleteById(id: Int)
    abstract fun findAllByKind(kind: String): List<WidgetInfo>
    abstract fun findByCode(code: String): WidgetInfo?
    abstract fun findAllByTag(tag: String): List<WidgetInfo>
    abstract fun findAll(): List<WidgetInfo>
    abstract fun updateValueById(id: Int, value: String)
    abstract fun insert(model: WidgetInfo): Long
    abstract fun update(vararg models: WidgetInfo): Int

    fun queryConfigById(id: Int) = findById(id)
    fun queryByCodes(codes: List<String>) = findByIds(codes)
}

abstract class BaseItemDao : ConfigDao()
