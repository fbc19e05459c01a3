/*
 * Wraps a shared-preferences file through SPUtils. init points it at a file named after the
 * package with a _store suffix, and every read and write goes through store. Before init, store
 * falls back to SPUtils' default file, so values written then land in a different file.
 */
package unnamed

import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/** The app's key-value store (shared preferences); objects are kept as JSON. */
object AppInitializer2 {
    private lateinit var sp: SPUtils

    fun init(application: Application) {
        sp = SPUtils.getInstance(application.packageName + "_store")
    }

    private fun store(): SPUtils = if (::sp.isInitialized) sp else SPUtils.getInstance()

    fun put(key: String, value: String?) = store().put(key, value)

    fun putString(key: String, value: String?) = put(key, value)

    fun getString(key: String, default: String = ""): String = store().getString(key, default)

    fun putInt(key: String, value: Int) = store().put(key, value)

    fun getInt(key: String, default: Int = 0): Int = store().getInt(key, default)

    fun putObject(key: String, value: Any?) = put(key, GsonUtils.toJson(value))

    /**
     * An empty stored string counts as absent and gives null without parsing.
     */
    fun <T> getObject(key: String, type: Class<T>): T? =
        getString(key).takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, type) }
}
