/*
 * Keeps one stored "day:count" string under a single key. A value saved on another day reads as
 * zero, so the count restarts each day without a separate clear step.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The daily cap on full-screen and interstitial ads ([AdSdkConfig.insertDailyLimit]); shows are counted a day. */
object AdLimiter {
    private const val KEY = "ad_full_shows"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    @JvmStatic
    fun shownToday(): Int {
        val saved = AppInitializer2.getString(KEY).split(':')
        return if (saved.size == 2 && saved[0] == today()) saved[1].toIntOrNull() ?: 0 else 0
    }

    @JvmStatic
    fun recordShown() {
        AppInitializer2.put(KEY, today() + ":" + (shownToday() + 1))
    }

    @JvmStatic
    fun isLimitReached(): Boolean {
        val limit = AppSdk.getConfig().insertDailyLimit
        // A limit of zero or less means there is no daily cap.
        return limit > 0 && shownToday() >= limit
    }
}
