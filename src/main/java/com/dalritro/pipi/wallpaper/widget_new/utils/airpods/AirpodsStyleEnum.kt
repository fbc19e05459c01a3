package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/**
 * An earbud popup style. The catalog widget that offers it carries its [widgetCode]; [resId] is its picture,
 * [resName] the key its views are drawn by, [recordName] its name in the event reports.
 */
enum class AirpodsStyleEnum(val resId: Int) {
    Airpods_Classic(R.mipmap.ic_airpods_classic),
    Airpods_Pro(R.mipmap.ic_airpods_pro);

    val widgetCode: String get() = name
    val resName: String get() = name
    val recordName: String get() = name
}
