package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher

/** Locates the device for the widget pages through [LocationFetcher]; both answers come on the main thread. */
class WidgetDetailLocationHelper(context: Context) {
    private val fetcher = LocationFetcher(context)

    fun requestLocation(onSuccess: (LocationBean) -> Unit, onError: (Throwable) -> Unit) {
        fetcher.requestLocation { result -> result.fold(onSuccess, onError) }
    }

    fun startLocate(onSuccess: (LocationBean) -> Unit, onError: (Throwable) -> Unit) = requestLocation(onSuccess, onError)
}
