/*
 * Keeps a bounded first-in, first-out queue of NotificationConfig items as one JSON array string
 * in private SharedPreferences. enqueue reads the whole queue, drops the oldest entry when full,
 * appends the new one and writes everything back. loadQueue and saveQueue give direct read and
 * overwrite access to the same stored array. readQueue and writeQueue are the only places that
 * convert between objects and JSON, so the field keys used in one must match the other.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.xm.tools_push_sdk.api.NotificationConfig
import org.json.JSONArray
import org.json.JSONObject

internal object FailedNotificationStore {
    private const val prefsName = "tools_push_failed_notifications"
    private const val queueKey = "queue"
    private const val maxQueueSize = 50
    private const val logTag = "FailedNotificationStore"

    fun enqueue(context: Context, item: NotificationConfig) {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val queue = readQueue(prefs).toMutableList()
        // At the cap, the head entry goes before the append, e.g. 50 stored items become 49, then
        // 50 again with the new item last.
        if (queue.size >= maxQueueSize) {
            queue.removeAt(0)
        }
        queue.add(item)
        writeQueue(prefs, queue)
        PushLogger.warn(logTag, "通知发送失败已入队，当前队列大小=${queue.size}，id=${item.id}")
    }

    fun loadQueue(context: Context): List<NotificationConfig> {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return readQueue(prefs)
    }

    /**
     * Replaces the entire stored array; an empty list stores an empty array.
     */
    fun saveQueue(context: Context, items: List<NotificationConfig>) {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        writeQueue(prefs, items)
    }

    private fun readQueue(prefs: SharedPreferences): List<NotificationConfig> {
        return try {
            // A missing key falls back to an empty array, so nothing stored reads as an empty
            // list.
            val raw = prefs.getString(queueKey, "[]") ?: "[]"
            val array = JSONArray(raw)
            val result = CollectionUtils2.newList<NotificationConfig>()
            for (i in 0 until array.length()) {
                // Entries that are not JSON objects are skipped instead of failing the whole read.
                val item = array.optJSONObject(i) ?: continue
                val id = item.optInt("id", -1)
                val title = item.optString("title", "")
                val content = item.optString("content", "")
                val smallIconRes = item.optInt("smallIconRes", 0)
                val autoCancel = item.optBoolean("autoCancel", true)
                val ongoing = item.optBoolean("ongoing", false)
                // The defaults above make missing fields fail this check (no "id" gives -1, no
                // icon gives 0), so such entries are dropped silently.
                if (id >= 0 && smallIconRes != 0 && title.isNotEmpty()) {
                    result.add(
                        NotificationConfig(
                            id = id,
                            title = title,
                            content = content,
                            smallIconRes = smallIconRes,
                            autoCancel = autoCancel,
                            ongoing = ongoing
                        )
                    )
                }
            }
            CollectionUtils2.toList(result)
        } catch (e: Exception) {
            PushLogger.error(logTag, "读取失败通知队列失败: ${e.message}")
            emptyList()
        }
    }

    private fun writeQueue(prefs: SharedPreferences, items: List<NotificationConfig>) {
        try {
            val array = JSONArray()
            items.forEach { item ->
                array.put(
                    JSONObject()
                        .put("id", item.id)
                        .put("title", item.title)
                        .put("content", item.content)
                        .put("smallIconRes", item.smallIconRes)
                        .put("autoCancel", item.autoCancel)
                        .put("ongoing", item.ongoing)
                )
            }
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a following readQueue sees this array.
            prefs.edit().putString(queueKey, array.toString()).apply()
        } catch (e: Exception) {
            PushLogger.error(logTag, "写入失败通知队列失败: ${e.message}")
        }
    }
}
