package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where an editor preview is shown; the detail screen's preview selects its first app slot. */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
