/*
 * Each function is static for Java callers and builds its own ICU calendar, so no state is shared
 * between calls. monthName, dayName and formatNumber only look up the two fixed character tables.
 */
package unnamed

import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/**
 * 农历换算：公历日期转农历（年、月、日、是否闰月），农历月的天数，以及月份、日期和数字的中文写法。
 * 换算交给系统的 ChineseCalendar。
 */
object LunarCalendar {

    /** ChineseCalendar 的纪年（EXTENDED_YEAR）比公历年份多出的年数：农历年以它开始的公历年份记。 */
    private const val YEAR_OFFSET = 2637

    private val DIGITS = arrayOf("〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")

    /** 公历 [year]-[month]-[day]（月从 1 起）对应的农历：[0]年 [1]月 [2]日 [3]是否闰月（1 是，0 否）。 */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        // GregorianCalendar counts months from 0, hence month - 1. The Gregorian date's instant
        // then seeds the ChineseCalendar.
        val lunar = ChineseCalendar(GregorianCalendar(year, month - 1, day).time)
        // MONTH is 0-based, so 1 is added to get the lunar month. IS_LEAP_MONTH reads 1 for a leap
        // month and 0 otherwise.
        return intArrayOf(
            lunar.get(Calendar.EXTENDED_YEAR) - YEAR_OFFSET,
            lunar.get(Calendar.MONTH) + 1,
            lunar.get(Calendar.DAY_OF_MONTH),
            lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** 农历 [lunarYear] 年（非闰）[lunarMonth] 月的天数：29 或 30。 */
    @JvmStatic
    fun daysInLunarMonth(lunarYear: Int, lunarMonth: Int): Int {
        val lunar = ChineseCalendar()
        // Clears every field, so fields left unset do not carry over from the current time.
        lunar.clear()
        lunar.set(Calendar.EXTENDED_YEAR, lunarYear + YEAR_OFFSET)
        lunar.set(Calendar.MONTH, lunarMonth - 1)
        // Setting 0 picks the ordinary month of that number, not its leap twin.
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(Calendar.DAY_OF_MONTH, 1)
        // Takes the greatest valid day of the month, so the result depends on the year as well as
        // the month number.
        return lunar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** 农历月名：正月 … 腊月，闰月前加“闰”。 */
    @JvmStatic
    fun monthName(month: Int, leap: Boolean): String = (if (leap) "闰" else "") + MONTHS[month - 1] + "月"

    /** 农历日名：初一 … 初十、十一 … 二十、廿一 … 廿九、三十。 */
    @JvmStatic
    fun dayName(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day]
        // Days 11 to 19 take the ones digit: 15 becomes "十" + DIGITS[5], which is 十五.
        day < 20 -> "十" + DIGITS[day % 10]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day % 10]
        else -> "三十"
    }

    /** 0 到 99 的中文数字：12 写作“十二”，20 写作“二十”，31 写作“三十一”。 */
    @JvmStatic
    fun formatNumber(number: Int): String {
        val tens = number / 10
        val ones = number % 10
        if (tens == 0) return DIGITS[ones]
        // Tens of 1 drop the leading digit, and a ones digit of 0 drops the trailing digit. For
        // example, 12 gives "" + 十 + 二, and 20 gives 二 + 十 + "".
        return (if (tens == 1) "" else DIGITS[tens]) + "十" + (if (ones == 0) "" else DIGITS[ones])
    }

    /**
     * Returns formatNumber's result unchanged.
     */
    @JvmStatic
    fun toDisplayString(number: Int): String = formatNumber(number)
}
