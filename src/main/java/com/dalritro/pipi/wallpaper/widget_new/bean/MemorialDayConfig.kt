/*
 * Describes the starting look of a memorial-day widget: text, day setting, background, text colour
 * and alpha. The companion maps a widget type code to a preset. Some presets set the day to a
 * Saturday computed from the current clock. Unknown codes get the plain constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomText
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.MemorialDaySetting

import java.util.Calendar

import unnamed.StringDecoder

@Keep
class MemorialDayConfig(
    val text: CustomText = CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
    val memorialSetting: MemorialDaySetting = MemorialDaySetting(0, 1684565598000),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.of(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(-0x1000000),
    var alpha: Int = 100,
) {
    companion object {
        fun createDefault(code: String) = createForCode(code)
        /**
         * Keeps the current time of day and lands on a Saturday. On Sunday it steps back one day.
         * Otherwise it moves to the Monday of the calendar's current week and adds five days, so a
         * Wednesday goes to Monday, then to that week's Saturday. A day-of-month beyond the
         * month's end rolls into the next month because Calendar is lenient by default.
         */
        private fun computeSaturdayMillis(): Long {
            val calendar = Calendar.getInstance()
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // Today is Sunday → use last Saturday
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // Set to Monday of current week, then +5 = Saturday
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 5)
            }
            return calendar.timeInMillis
        }

        /**
         * Compares the code with each WidgetType's code. Both Cute Rabbit presets use
         * MemorialDaySetting(3, Saturday) plus their own image. The Love presets change only the
         * background image. Birthday changes the text and background but keeps the default
         * setting.
         */
        fun createForCode(code: String): MemorialDayConfig {
            val className = code
            return when (className) {
                WidgetType.Memorial_Cute_Rabbit_22.code -> MemorialDayConfig(
                    CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    MemorialDaySetting(3, computeSaturdayMillis()),
                    BackgroundColorChoose.fromImage(R.mipmap.img_widget_memorial_day_cuterabbit_22_1),
                )
                WidgetType.Memorial_Cute_Rabbit_42.code -> MemorialDayConfig(
                    CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    MemorialDaySetting(3, computeSaturdayMillis()),
                    BackgroundColorChoose.fromImage(R.mipmap.img_widget_memorial_day_cuterabbit_42_1),
                )
                WidgetType.Memorial_Love_22.code -> MemorialDayConfig(backgroundColor = BackgroundColorChoose.fromImage(R.mipmap.img_widget_memorial_love_22_1))
                WidgetType.Memorial_Love_42.code -> MemorialDayConfig(backgroundColor = BackgroundColorChoose.fromImage(R.mipmap.img_widget_memorial_love_42_1))
                WidgetType.Memorial_Birthday_42.code -> MemorialDayConfig(
                    CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    backgroundColor = BackgroundColorChoose.fromImage(R.mipmap.img_widget_memorial_birthday_42_1)
                )
                else -> MemorialDayConfig()
            }
        }
    }
}
