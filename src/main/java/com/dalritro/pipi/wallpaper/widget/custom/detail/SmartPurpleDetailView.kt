/*
 * Shows the smart purple widget detail: a preview renderer binds the stacked layouts once, then
 * binds weather each time a successful fetch arrives.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetPreviewRenderer

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)
        val widgetPreviewRenderer = WidgetPreviewRenderer()
        // Runs during construction, after both layouts exist.
        widgetPreviewRenderer.bind(this)
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {
        // The base version is empty, so the real work here is the bindWeather call below.
        super.onWeatherLoaded(locationWeather)
        val widgetPreviewRenderer = WidgetPreviewRenderer()
        widgetPreviewRenderer.bindWeather(this, locationWeather)
    }
}
