package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Counts a day's entries into a reward-ad unlock (each time the user asks for one). */
object AdEntryRecorder {
    private const val KEY = "ad_reward_entries"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    @JvmStatic
    fun record() {
        AppInitializer2.put(KEY, today() + ":" + (entriesToday() + 1))
    }

    @JvmStatic
    fun entriesToday(): Int {
        val saved = AppInitializer2.getString(KEY).split(':')
        return if (saved.size == 2 && saved[0] == today()) saved[1].toIntOrNull() ?: 0 else 0
    }
}
