/*
 * Fills the views of dial-style clock widgets with date, device status, weather, background, alpha
 * and text colour, choosing what to do by comparing the widget bean's code with WidgetType codes.
 * Each method takes the inflated item view and looks up child views by id, so the layout must
 * contain the ids its branch uses; a missing id gives null and the text or progress write then
 * throws. The methods keep no state of their own and can be called in any order. Each reads the
 * device status, step counter, calendar or passed config at call time.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.IconResourceMapper
import unnamed.LunarCalendar
import unnamed.ShortcutWidgetHelper
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetBean2
import unnamed.count
import unnamed.externalStorage
import unnamed.internalStorage
import unnamed.level
import unnamed.percent
import unnamed.value

/**
 * Holds no fields, only functions, so any instance behaves the same as any other.
 */
class DialViewLogic {

        /**
         * Branches are exclusive and tested in order: simple, vintage, broken screen, then every
         * other code falls into the generic branch.
         */
        fun updateDialInfo(itemView: View, context: Context,mWidgetBean: WidgetBean2){
            if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code) {
                val calendar = Calendar.getInstance()
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and each value has its own
                // decoded label, so the else arm is only there because a when used as an
                // expression over Int needs one.
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                val weekDay = when (dayOfWeek) {
                    Calendar.MONDAY -> StringDecoder.decode("")
                    Calendar.TUESDAY -> StringDecoder.decode("")
                    Calendar.WEDNESDAY -> StringDecoder.decode("")
                    Calendar.THURSDAY -> StringDecoder.decode("")
                    Calendar.FRIDAY -> StringDecoder.decode("")
                    Calendar.SATURDAY -> StringDecoder.decode("")
                    Calendar.SUNDAY -> StringDecoder.decode("")
                    else -> ""
                }
                itemView.findViewById<TextView>(R.id.tvWeekDay).text = weekDay
                // DAY_OF_MONTH is 1-based and shown without padding, so the 5th shows "5".
                itemView.findViewById<TextView>(R.id.tvDay).text = calendar[Calendar.DAY_OF_MONTH].toString()
            }
            // 复古风
            else if (mWidgetBean.code == WidgetType.XPanel_Dial_Vintage.code) {
                val tvLunar = itemView.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = itemView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
                val tvStorage = itemView.findViewById<TextView>(R.id.tvStorage)
                val tvStep = itemView.findViewById<TextView>(R.id.tvStep)

                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                // count is printed with a percent sign appended, so 73 renders as "73%".
                tvBattery.text = "${deviceStatus.count}%"
                tvStorage.text = "${deviceStatus.internalStorage.percent}%"

                val calendar = Calendar.getInstance()
                // Setting the zone before reading the fields makes year, month and day follow that
                // zone's date rather than the device default.
                calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
                val lunarDate = LunarCalendar.solarToLunar(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // Only index 2 of the lunar result is used; it goes through dayName and is shown
                // after a decoded prefix.
                tvLunar.text = StringDecoder.decode("") + LunarCalendar.dayName(lunarDate[2])

                // The step count is fetched on every call and not cached here.
                tvStep.text = StepCounter.getTodayStep().toString()
            }
            // 碎屏风
            else if (mWidgetBean.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                val tvBattery = itemView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
                val tvStorage = itemView.findViewById<TextView>(R.id.tvStorage)
                val tvStep = itemView.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = itemView.findViewById<TextView>(R.id.tvBrightness)

                val pbMemory = itemView.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = itemView.findViewById<TextView>(R.id.tvMemory)
                // One status snapshot feeds every field in this branch, so the values come from
                // the same read.
                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                tvBattery.text = "${deviceStatus.count}%"
                tvStorage.text = "${deviceStatus.internalStorage.percent}%"
                tvStep.text = StepCounter.getTodayStep().toString()
                tvBrightness.text = "${deviceStatus.level}%"

                // The ring is driven by externalStorage.value, while the label beside it shows
                // externalStorage.percent.
                pbMemory.progress = deviceStatus.externalStorage.value.toFloat()
                tvMemory.text = "${deviceStatus.externalStorage.percent}%"
            }
            // 其他表盘
            else {
                val pbBattery = itemView.findViewById<SimpleSectorProgressBar>(com.norvomex.qtbz.R.id.pbBattery)
                val tvBattery = itemView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
                val pbStorage = itemView.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = itemView.findViewById<TextView>(R.id.tvStorage)

                // The generic branch expects sector progress bars with ids pbBattery and pbStorage
                // in the layout.
                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                pbBattery.progress = deviceStatus.count.toFloat()
                // The number is drawn at size 10 and the decoded suffix at size 8; the true flag
                // makes SpanUtils treat both sizes as sp.
                SpanUtils.with(tvBattery)
                    .append("${deviceStatus.count}")
                    .setFontSize(10, true)
                    .append(StringDecoder.decode(""))
                    .setFontSize(8, true)
                    .create()

                // The sector gets the value unchanged, but the label truncates it with toInt, so a
                // fractional 63.8 shows "63".
                val value = deviceStatus.internalStorage.value
                pbStorage.progress = value.toFloat()
                SpanUtils.with(tvStorage)
                    .append("${value.toInt()}")
                    .setFontSize(10, true)
                    .append(StringDecoder.decode(""))
                    .setFontSize(8, true)
                    .create()
            }
        }

        /**
         * Only the simple, vintage and broken-screen dials are handled. The lambda gives the image
         * to set if BackgroundColorUpdater calls it: the simple dial gets its mipmap and the other
         * two get the transparent colour resource.
         */
        fun updateBackground(itemView: View, context: Context, mWidgetBean: WidgetBean2,mCustomConfig: ClockCustomConfig){
            if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code || mWidgetBean.code == WidgetType.XPanel_Dial_Vintage.code || mWidgetBean.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                val ivBg = itemView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
                BackgroundColorUpdater.updateBackgroundColor(context, ivBg, mCustomConfig.backgroundColor) {
                    if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code) {
                        ivBg.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_dial_simple_22_1)
                    } else {
                        ivBg.setImageResource(com.dalritro.pipi.wallpaper.R.color.transparent)
                    }
                }
            }
        }

        fun updateTemperature(itemView: View, context: Context, mWidgetBean: WidgetBean2,mCustomConfig: ClockCustomConfig,
                              weatherInfo: WeatherFetcher.LocationWeather?){
            // 碎屏风/复古风
            if (mWidgetBean.code == WidgetType.XPanel_Dial_Broken_Screen.code || mWidgetBean.code == WidgetType.XPanel_Dial_Vintage.code) {
                val tvTemperature = itemView.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTemperature)
                // Null weather shows a decoded placeholder. When the weather object is present but
                // any link down to temperature is null, the text is "0°".
                tvTemperature.text = if (weatherInfo == null) {
                    StringDecoder.decode("")
                } else {
                    "${weatherInfo.weather?.curWeather?.temperature ?: 0}°"
                }

                val ivTemperature = itemView.findViewById<ImageView>(R.id.ivTemperature)
                // When any link of the chain is null, the mapper gets the empty-string key and
                // whatever resource it returns is set.
                ivTemperature.setImageResource(
                    IconResourceMapper.getSecondaryIconRes(
                        weatherInfo?.weather?.curWeather?.skycon ?: ""
                    )
                )
            }
        }

        /**
         * Alpha is applied only to the background ImageView, so the text views keep their own
         * opacity.
         */
        fun updateAlpha(itemView: View, context: Context, mWidgetBean: WidgetBean2,mCustomConfig: ClockCustomConfig){
            // 简约/复古/碎屏表盘
            if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code || mWidgetBean.code == WidgetType.XPanel_Dial_Vintage.code || mWidgetBean.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                val ivBg = itemView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
                BackgroundAlphaSetter.setAlpha(ivBg, mCustomConfig.alpha)
            }
        }

        /**
         * Every TextView under the item view is passed to TextColorUpdater with the configured
         * colour. The lambda sets fixed decoded colours for the four hour numerals and for the two
         * date labels.
         */
        fun updateTextColor(itemView: View, context: Context, mWidgetBean: WidgetBean2,mCustomConfig: ClockCustomConfig){
            // 简约表盘
            if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code) {
                val textViews = ArrayList<TextView>()
                // collectTextViews fills the list it is given; a new list on each call keeps views
                // from earlier calls out of it.
                ShortcutWidgetHelper.collectTextViews(itemView, textViews)
                if (mWidgetBean.code == WidgetType.Clock_Dial_Simple.code) {
                    for (textView in textViews) {
                        TextColorUpdater.updateTextColor(
                            textView,
                            mCustomConfig.textColor
                        ) {
                            // The when has no else arm, so the lambda leaves text views with other
                            // ids unchanged.
                            when (textView.id) {
                                R.id.tv12, com.norvomex.qtbz.R.id.tv3, R.id.tv6, R.id.tv9 -> {
                                    textView.setTextColor(
                                        Color.parseColor(
                                            StringDecoder.decode(
                                                ""
                                            )
                                        )
                                    )
                                }

                                R.id.tvDay, R.id.tvWeekDay -> {
                                    textView.setTextColor(
                                        Color.parseColor(
                                            StringDecoder.decode(
                                                ""
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
}
