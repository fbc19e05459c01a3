/*
 * Keeps the last fetched time widget info as one JSON string in the default preferences. getInfo
 * returns null when nothing was saved.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** The latest icon-time widget content fetched by the operation scheduler. */
object TimeWidgetsCache {
    private const val KEY = "time_widgets_info"

    fun save(info: TimeWidgetsInfo) = SPUtils.getInstance().put(KEY, GsonUtils.toJson(info))

    /**
     * The empty default marks the case where nothing has been saved, and that case gives null
     * rather than a parse.
     */
    fun getInfo(): TimeWidgetsInfo? =
        SPUtils.getInstance().getString(KEY, "").takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }
}
