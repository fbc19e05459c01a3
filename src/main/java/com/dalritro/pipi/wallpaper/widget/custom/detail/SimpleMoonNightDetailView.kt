/*
 * Shows the simple moon-night widget detail: layouts are stacked and bound during construction,
 * and weather is bound later, each time the base class delivers a successful fetch.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightWidgetRenderer

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val simpleMoonNightWidgetRenderer = SimpleMoonNightWidgetRenderer()
        simpleMoonNightWidgetRenderer.bind(this)
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(locationWeather)
        val simpleMoonNightWidgetRenderer = SimpleMoonNightWidgetRenderer()
        // A fresh renderer is made for each result, and bindWeather receives this view so it can
        // update the views inflated in inflateContent.
        simpleMoonNightWidgetRenderer.bindWeather(this, locationWeather)
    }
}
