package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The SDK's named key-value store (one preference file a name), where the account state is kept between runs. */
class AppPermissionStore(context: Context, name: String) {
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putValue(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
