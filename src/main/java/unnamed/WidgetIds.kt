package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The link of a widget placed on the launcher ([appWidgetId]) to the saved [WidgetInfo] it shows ([infoId]).
 * The generated [EntryDaoImpl] reads the columns as id, status and timestamp.
 */
@Entity
data class WidgetIds(
    @PrimaryKey
    @get:JvmName("appWidgetIdValue")
    var appWidgetId: Int = 0,
    var infoId: Int = 0,
    var timestamp: Long = 0,
) {
    fun getAppWidgetId(): Int = appWidgetId
    val id: Int get() = appWidgetId
    val status: Int get() = infoId
}
