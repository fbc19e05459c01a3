package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.json.JSONObject

/**
 * The ad positions' configuration and the SDK settings, fetched from the backend and kept in the app's store, so a
 * later start has them before the next fetch answers. A position without its own entry takes its group's (the first
 * two digits of its id).
 */
object AdPositions {
    private const val STORE_KEY = "ad_positions"
    private val positions = HashMap<String, PositionConfigBean>()
    private var fetched = false
    private val waiting = ArrayList<() -> Unit>()

    /**
     * Runs [then] once the configuration is at hand: at once if fetched, else after the fetch (or the stored copy);
     * when neither answers, [then] runs without it and the next request fetches again.
     */
    @JvmStatic
    fun ensure(then: () -> Unit) {
        if (fetched) return then()
        waiting.add(then)
        if (waiting.size == 1) fetch()
    }

    @JvmStatic
    fun fetch() {
        WallpaperJsBridge().requestAdPositions(object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val payload = json?.optJSONObject("")
                if (payload != null) AppInitializer2.put(STORE_KEY, payload.toString())
                apply(payload ?: stored())
            }

            override fun onFailure(json: JSONObject?) = apply(stored())
        })
    }

    private fun stored(): JSONObject? =
        AppInitializer2.getString(STORE_KEY).takeIf { it.isNotEmpty() }?.let { JSONObject(it) }

    private fun apply(payload: JSONObject?) {
        if (payload != null) {
            val list: List<PositionConfigBean>? = GsonUtils.fromJson(
                payload.optJSONArray("positions")?.toString() ?: "[]",
                object : TypeToken<List<PositionConfigBean>>() {}.type
            )
            positions.clear()
            list?.forEach { positions[it.adPositionId] = it }
            payload.optJSONObject("sdk")?.let { AppSdk.setConfig(GsonUtils.fromJson(it.toString(), AdSdkConfig::class.java)) }
        }
        fetched = payload != null
        val run = ArrayList(waiting)
        waiting.clear()
        run.forEach { it() }
    }

    @JvmStatic
    fun find(positionId: String): PositionConfigBean? =
        positions[positionId] ?: positions[positionId.take(2)]

    @JvmStatic
    fun reset() {
        positions.clear()
        fetched = false
        waiting.clear()
    }
}
