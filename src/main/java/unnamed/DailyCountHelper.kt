package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

/** Counts of things done today, one per key; a new day starts each count again at 0. */
object DailyCountHelper {
    private fun dayKey(key: String) = key + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))

    fun getCount(key: String): Int = SPUtils.getInstance().getInt(dayKey(key), 0)

    fun addCount(key: String) = SPUtils.getInstance().put(dayKey(key), getCount(key) + 1)
}
