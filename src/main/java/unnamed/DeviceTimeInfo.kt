/*
 * Singleton that supplies date, time and device facts as display-ready values. Date and time
 * getters all read one shared Calendar snapshot, which only changes when refreshCalendar replaces
 * it or when getWeekDates moves it. Callers should refresh before reading a consistent set of
 * fields. Storage figures come from StatFs on the data directory, and battery level comes from the
 * BatteryManager system service.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

object DeviceTimeInfo {

    /**
     * Taken when the object first loads; stays fixed until refreshCalendar runs.
     */
    private var calendar: Calendar = Calendar.getInstance()

    private fun getFreeStorageBytes(): Long {
        // Free bytes are block size times available blocks.
        val dir = Environment.getDataDirectory()
        val sf = StatFs(dir.path)
        val blockSize = sf.blockSizeLong
        return blockSize * sf.availableBlocksLong
    }

    private fun getTotalStorageBytes(): Long {
        val dir = Environment.getDataDirectory()
        val sf = StatFs(dir.path)
        val blockSize = sf.blockSizeLong
        // Total bytes are block size times all blocks on the data partition.
        return blockSize * sf.blockCountLong
    }

    fun refreshCalendar() {
        calendar = Calendar.getInstance()
    }


    fun getMaxDayOfMonth(): Int {
        // Uses the actual maximum for the snapshot's month, so February gives 29 in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getWeekdayName(): String {
        // Calendar numbers days from Sunday = 1 to Saturday = 7; any other value yields an empty
        // string.
        return when (getDayOfWeek()) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            else -> ""
        }
    }

    fun getFreeStoragePercent(): Int {
        val total = getTotalStorageBytes().toFloat()
        val free = getFreeStorageBytes()
        // Float division then truncation: 25 GB free of 64 GB gives 39.06, returned as 39. With a
        // total of zero the float result is NaN (0) or Infinity (Int.MAX_VALUE).
        return ((free / total) * 100).toInt()
    }

    fun getDayOfMonth(): String {
        return calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    fun getMinuteText(): String {
        val min = calendar.get(Calendar.MINUTE)
        // Minutes below 10 get a decoded prefix placed before the digit; 10 to 59 are returned as
        // is.
        return if (min >= 10) min.toString() else StringDecoder.decode("") + min.toString()
    }

    fun getDayOfWeek(): Int {
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun getAppVersion(): String {
        return MyAppWidgetHelper.getDaysLeftInYear().toString()
    }


    fun getPlatformChannel(): String {
        return MyAppWidgetHelper.getLunarDate()
    }

    // Moves the shared calendar to the start of the week and collects the seven days of month
    fun getWeekDates(): IntArray {
        // Moves the snapshot back to this week's Sunday. For Wednesday the 31st it reads 28
        // through 31, then 1, 2, 3 across the month boundary. The shared calendar is left on the
        // following Sunday, so refreshCalendar is needed before other getters read today again.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val arr = IntArray(7)
        for (i in IntArray(7).indices) {
            arr[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return arr
    }

    fun getYear(): String {
        return calendar.get(Calendar.YEAR).toString()
    }

    fun getDayOfYear(): String {
        return calendar.get(Calendar.DAY_OF_YEAR).toString()
    }

    fun getWeekdayLabel(): String {
        return when (getDayOfWeek()) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            else -> ""
        }
    }

    fun getWeekOfMonth(): String {
        return calendar.get(Calendar.WEEK_OF_YEAR).toString()
    }

    fun getSecondText(): String {
        val sec = calendar.get(Calendar.SECOND)
        return if (sec >= 10) sec.toString() else StringDecoder.decode("") + sec.toString()
    }

    fun getMonth(): String {
        // Calendar.MONTH is zero-based, so January (0) becomes "1".
        return (calendar.get(Calendar.MONTH) + 1).toString()
    }

    fun getBatteryLevel(context: Context): Int {
        val systemService = context.getSystemService(StringDecoder.decode(""))
            ?: throw NullPointerException(StringDecoder.decode(""))
        // The returned capacity value is used as the battery level.
        return (systemService as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun getHourText(): String {
        // Uses the 24-hour field, so values run from 0 to 23 before padding.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return if (hour >= 10) hour.toString() else StringDecoder.decode("") + hour.toString()
    }

}
