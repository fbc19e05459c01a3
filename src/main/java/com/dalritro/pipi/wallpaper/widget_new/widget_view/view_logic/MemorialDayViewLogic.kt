/*
 * Fills a memorial-day card view. It tints the text views under the root, sets the background
 * image and its alpha, and writes the title, day count and target date. updateTitleText runs
 * computeCountdown, which turns the stored date and repeat cycle into a target date measured from
 * today's midnight. It then stores the signed day count in daysLeft, so daysLeft only holds a real
 * value after updateTitleText has run. The other update methods do not depend on each other and
 * can be called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.absoluteValue
import unnamed.BackgroundSetter
import unnamed.ImageAlphaSetter
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorSetter

/**
 * 纪念日卡片视图逻辑类
 * 负责处理纪念日卡片的文字颜色、背景、透明度以及天数的显示
 */
class MemorialDayViewLogic {

    // 天数
    var daysLeft = 0


    /**
     * 更新字体颜色
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        // A fresh list is gathered on each call, so the current view tree is recoloured. The
        // lambda passed along sets the config's plain colour value directly on that view.
        val textViews = mutableListOf<TextView>()
        ShortcutWidgetHelper.collectTextViews(view, textViews)
        
        textViews.forEach {
            TextColorSetter.setTextColor(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
    }


    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(view: View, context: Context, pipiWidgetSettingSaveBean: MemorialDayConfig) {
        // The same background image view is also the one updateBackground replaces.
        val bgView = view.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaSetter.setAlpha(bgView, pipiWidgetSettingSaveBean.alpha)
    }

    /**
     * 设置标题、天数与日期
     */
    fun updateTitleText(view: View, context: Context, pipiWidgetSettingSaveBean: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        // first is the formatted target date and second is the signed whole-day distance from
        // today. It is positive ahead and zero for today. It is negative only when the stored date
        // is left unchanged and already past.
        val memorialSettingData = computeCountdown(pipiWidgetSettingSaveBean.memorialSetting)
        // The title suffix is picked by the sign of the day count, so past and future dates can
        // read differently.
        tvTitle.text = pipiWidgetSettingSaveBean.text.text + StringDecoder.decode(if (memorialSettingData.second < 0) "" else "")
        // Only the magnitude is shown here; the sign is carried by the title suffix and by
        // daysLeft.
        tvDayNumber.text = "${memorialSettingData.second.absoluteValue}"
        tvMemorialDay.text = memorialSettingData.first

        daysLeft = memorialSettingData.second
    }

    /**
     * 更新背景
     */
    fun updateBackground(
        view: View,
        context: Context,
        pipiWidgetSettingSaveBean: MemorialDayConfig,
        defaultConfig: MemorialDayConfig
    ) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundSetter.setBackground(context, ivBg, pipiWidgetSettingSaveBean.backgroundColor) {
            // Fallback used by the setter: the default config's resource image.
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    /**
     * 按周期计算下一次纪念日的日期文本及距今天的天数
     */
    private fun computeCountdown(memorialSetting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        // Today at midnight is the reference point for every comparison below and for the day
        // count.
        val origin = Calendar.getInstance()
        origin.set(Calendar.HOUR_OF_DAY, 0)
        origin.set(Calendar.MINUTE, 0)
        origin.set(Calendar.SECOND, 0)
        origin.set(Calendar.MILLISECOND, 0)

        // cycleTime 3 repeats weekly, 1 yearly and 2 monthly; any other value keeps the stored
        // date exactly as stored.
        val target = when (memorialSetting.cycleTime) {
            3 -> {
                val instance = Calendar.getInstance().also {
                    it.timeInMillis = memorialSetting.time
                }
                val day = instance.get(Calendar.DAY_OF_WEEK)
                val originDay = origin.get(Calendar.DAY_OF_WEEK)
                val c = Calendar.getInstance()
                // The target starts from the current time. Only when today's weekday number is
                // past the stored one does it move a week ahead before setting that weekday; equal
                // weekdays give today. Example: stored Tuesday (3), today Thursday (5): 5 > 3, so
                // one week ahead, then Tuesday of that week.
                if (originDay > day) {
                    c.add(Calendar.WEEK_OF_YEAR, 1)
                }
                c.set(Calendar.DAY_OF_WEEK, day)
                c
            }
            else -> {
                val c = Calendar.getInstance().also {
                    it.timeInMillis = memorialSetting.time
                }
                if (memorialSetting.cycleTime == 1) {
                    val year = origin.get(Calendar.YEAR)
                    c.set(Calendar.YEAR, year)
                    // The stored date is moved into this year, and if that falls before today's
                    // midnight it moves to next year. Example: stored 10 March, today 1 June gives
                    // next year's 10 March.
                    if (c.timeInMillis < origin.timeInMillis) {
                        c.add(Calendar.YEAR, 1)
                    }
                } else if (memorialSetting.cycleTime == 2) {
                    val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
                    val originDay = origin.get(Calendar.DAY_OF_MONTH)
                    val year = origin.get(Calendar.YEAR)
                    val month = origin.get(Calendar.MONTH)
                    c.set(Calendar.YEAR, year)
                    // This month is kept only when the stored day is today or later and this month
                    // is long enough to hold it.
                    if (originDay <= dayOfMonth && origin.getActualMaximum(Calendar.DAY_OF_MONTH) >= dayOfMonth) {
                        c.set(Calendar.MONTH, month)
                    } else {
                        // the day has passed this month, or this month lacks it: the next month that has it
                        c.set(Calendar.DAY_OF_MONTH, 1)
                        // The day is set to 1 first so that changing the month cannot overflow
                        // into the month after. Calendar's lenient month arithmetic carries month
                        // + i past December into the next year. Example: day 30, today 31 January:
                        // February is too short, so i becomes 2 and the target is 30 March.
                        var i = 1
                        c.set(Calendar.MONTH, month + i)
                        while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < dayOfMonth) {
                            i++
                            c.set(Calendar.YEAR, year)
                            c.set(Calendar.MONTH, month + i)
                        }
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }
                c
            }
        }

        origin.set(Calendar.HOUR_OF_DAY, 0)
        origin.set(Calendar.MINUTE, 0)
        origin.set(Calendar.SECOND, 0)
        origin.set(Calendar.MILLISECOND, 0)
        // The target may still carry the stored or current time of day; zeroing it makes the
        // difference a whole number of days.
        target.set(Calendar.HOUR_OF_DAY, 0)
        target.set(Calendar.MINUTE, 0)
        target.set(Calendar.SECOND, 0)
        target.set(Calendar.MILLISECOND, 0)
        val timeInMillis = target.timeInMillis - origin.timeInMillis
        // Integer division by one day's milliseconds, for example 259,200,000 ms gives 3.
        val days = timeInMillis / (3600 * 1000 * 24)

        // The date text is produced by TimeUtils using a decoded format pattern.
        return Pair(TimeUtils.millis2String(target.timeInMillis, StringDecoder.decode("")), days.toInt())
    }
}
