package unnamed

import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject

/** Sends a [ReportEvent] to the backend; nothing waits for the answer. */
object ReportSender {
    fun send(event: ReportEvent) {
        WallpaperJsBridge().postJson(JSONObject(GsonUtils.toJson(event)), null)
    }
}
