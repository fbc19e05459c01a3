package unnamed

import android.content.Context

/** Labels of installed apps, kept so that a removed app can still be named. */
object AppNameCache {
    private const val PREFS_NAME = "tools_push_app_names"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun put(context: Context, packageName: String, appName: String) {
        prefs(context).edit().putString(packageName, appName).apply()
    }

    fun get(context: Context, packageName: String): String? = prefs(context).getString(packageName, null)

    fun remove(context: Context, packageName: String) {
        prefs(context).edit().remove(packageName).apply()
    }
}
