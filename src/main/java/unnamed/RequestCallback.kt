package unnamed

import org.json.JSONObject

/** The answer of a report to the backend: its payload, or null when the request failed. */
fun interface RequestCallback {
    fun onResult(result: JSONObject?)

    /** The ad revenue tracker's notice of a new average revenue per user. */
    fun onArpuChanged(arpu: String) {}
}
