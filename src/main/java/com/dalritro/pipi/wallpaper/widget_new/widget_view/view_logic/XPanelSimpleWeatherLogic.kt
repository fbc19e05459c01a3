/*
 * Binds weather data and appearance settings onto the inflated layout of two simple-weather widget
 * variants, chosen by the widget config's code. updateWeatherViews is the main path: the 22
 * variant fills in current conditions, while the 42 variant fills in the current apparent
 * temperature plus a four-day forecast through bindDailyForecast. Text recoloring depends on state
 * shared between calls: collectTextViews must run on the layout first, since updateTextColor only
 * walks the TextViews it stored. Background alpha and color both act on the ivBg image view, when
 * the layout has one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import java.util.Calendar

import unnamed.BackgroundAlphaApplier
import unnamed.BackgroundColorApplier
import unnamed.StringDecoder
import unnamed.IconResourceMapper
import unnamed.ShortcutWidgetHelper
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

class XPanelSimpleWeatherLogic {

    /**
     * TextViews gathered by the last collectTextViews call; updateTextColor reads only this list,
     * so it recolors nothing until collection has run.
     */
    private val textViews = ArrayList<TextView>()

    fun collectTextViews(view: View) {
        // Cleared first so that collecting again on a rebuilt layout replaces the old views
        // instead of appending duplicates.
        textViews.clear()
        val list = ArrayList<TextView>()
        ShortcutWidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateTextColor(colorBean: ColorBean, widgetConfig: WidgetInfo) {
        // Every stored TextView is passed on with the color bean; the lambda handed over sets
        // plain white, and when it runs is decided by TextColorUpdater.
        for (textView in textViews) {
            TextColorUpdater.applyTextColor(textView, colorBean) {
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    fun updateWeatherViews(view: View, widgetConfig: WidgetInfo, weather: WeatherFetcher.LocationWeather?) {
        // With no weather result every view keeps whatever it showed before.
        if (weather == null) {
            return
        }
        // A code matching neither variant falls through and changes nothing.
        when (widgetConfig.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
                val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTemperature)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
                val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
                val tvApparent = view.findViewById<TextView>(R.id.tvApparent)

                val locationBean = weather.location
                val weatherData = weather.weather

                // Shows the city when it equals the district, otherwise the district; for example,
                // city X with district Y shows Y, and city X with district X shows X.
                tvLocation.text = if (locationBean.city == locationBean.district) {
                    locationBean.city
                } else {
                    locationBean.district
                }

                // Missing current weather leaves both values empty, and the mapper resolves the
                // icon and label from those empty inputs.
                val skyCode = weatherData.curWeather?.skycon ?: ""
                val skyDes = weatherData.curWeather?.skyconDes ?: ""
                ivTemperature.setImageResource(IconResourceMapper.getThemeIconRes(skyCode))
                tvTemperature.text = IconResourceMapper.resolveLabel(skyCode, skyDes)

                // Missing values default to 0, so absent current weather reads "0/0", with the
                // minimum first.
                val minTemp = weatherData.curWeather?.temperatureMin ?: 0
                val maxTemp = weatherData.curWeather?.temperatureMax ?: 0
                tvMaxMinTemperature.text = "$minTemp/$maxTemp"

                val apparentTemp = weatherData.curWeather?.apparentTemperature ?: 0
                tvApparentTemperature.text = "$apparentTemp°"
                tvApparent.text = weatherData.curWeather?.comfortDes ?: ""
            }
            WidgetType.XPanel_Simple_Weather_42.code -> {
                val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
                val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
                val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)

                val locationBean = weather.location
                val weatherData = weather.weather

                tvLocation.text = if (locationBean.city == locationBean.district) {
                    locationBean.city
                } else {
                    locationBean.district
                }

                val apparentTemp = weatherData.curWeather?.apparentTemperature ?: 0
                tvApparentTemperature.text = "$apparentTemp°"
                // The comfort level selects the icon shown beside the apparent temperature.
                val comfortLevel = weatherData.curWeather?.comfortLevel ?: StringDecoder.decode("")
                ivApparent.setImageResource(IconResourceMapper.getPrimaryIconRes(comfortLevel))

                val dailyList = weatherData.dailyWeather ?: emptyList()
                // bindDailyForecast reads indices 0 to 3, so with fewer than four days the
                // forecast rows are left untouched, while the location and apparent temperature
                // set above stay updated.
                if (dailyList.size < 4) {
                    return
                }

                val ivTemperature1 = view.findViewById<ImageView>(R.id.ivTemperature)
                val tvTemperature1 = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTemperature)
                val tvDay1 = view.findViewById<TextView>(R.id.tvDay)
                val tvMaxMinTemperature1 = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
                bindDailyForecast(dailyList, ivTemperature1, tvTemperature1, tvMaxMinTemperature1, tvDay1, 0)

                val ivTemperature2 = view.findViewById<ImageView>(R.id.ivTemperature2)
                val tvTemperature2 = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTemperature2)
                val tvDay2 = view.findViewById<TextView>(R.id.tvDay2)
                val tvMaxMinTemperature2 = view.findViewById<TextView>(R.id.tvMaxMinTemperature2)
                bindDailyForecast(dailyList, ivTemperature2, tvTemperature2, tvMaxMinTemperature2, tvDay2, 1)

                val ivTemperature3 = view.findViewById<ImageView>(R.id.ivTemperature3)
                val tvTemperature3 = view.findViewById<TextView>(R.id.tvTemperature3)
                val tvDay3 = view.findViewById<TextView>(R.id.tvDay3)
                val tvMaxMinTemperature3 = view.findViewById<TextView>(R.id.tvMaxMinTemperature3)
                bindDailyForecast(dailyList, ivTemperature3, tvTemperature3, tvMaxMinTemperature3, tvDay3, 2)

                val ivTemperature4 = view.findViewById<ImageView>(R.id.ivTemperature4)
                val tvTemperature4 = view.findViewById<TextView>(R.id.tvTemperature4)
                val tvDay4 = view.findViewById<TextView>(R.id.tvDay4)
                val tvMaxMinTemperature4 = view.findViewById<TextView>(R.id.tvMaxMinTemperature4)
                bindDailyForecast(dailyList, ivTemperature4, tvTemperature4, tvMaxMinTemperature4, tvDay4, 3)
            }
        }
    }

    /**
     * Fills one forecast row from the day at index: the icon and label come from the sky code,
     * then "min/max" with 0 for missing values, then a weekday name for the later rows; index must
     * be below the list size.
     */
    private fun bindDailyForecast(
        dailyList: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        index: Int,
    ) {
        val daily = dailyList[index]
        val skyCode = daily.skycon ?: ""
        val skyDes = daily.skyconDes ?: ""
        ivTemperature.setImageResource(IconResourceMapper.getThemeIconRes(skyCode))
        tvTemperature.text = IconResourceMapper.resolveLabel(skyCode, skyDes)
        val minTemp = daily.temperatureMin ?: 0
        val maxTemp = daily.temperatureMax ?: 0
        tvMaxMinTemperature.text = "$minTemp/$maxTemp"
        // Only the third day onwards gets a weekday label
        if (index < 2) {
            return
        }
        val calendar = Calendar.getInstance()
        // Adds index days to today's date, so on a Monday index 2 gives Wednesday and index 3
        // gives Thursday.
        calendar.add(Calendar.DAY_OF_WEEK, index)
        val dayText = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            else -> ""
        }
        tvDay.text = dayText
    }

    fun setBackgroundAlpha(root: View, alpha: Int) {
        // Layouts without ivBg are skipped without error.
        root.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.let {
            BackgroundAlphaApplier.applyAlpha(it, alpha)
        }
    }

    fun updateBackgroundColor(root: View, bgType: BackgroundColorChoose, widgetConfig: WidgetInfo) {
        val context = root.context
        // Returns early, leaving the background unchanged, when the layout has no ivBg.
        val ivBg = root.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        // Applies the chosen background type; the lambda, if the applier runs it, paints ivBg with
        // a fixed parsed color instead.
        BackgroundColorApplier.applyBackgroundColor(context, ivBg, bgType) {
            ivBg.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
