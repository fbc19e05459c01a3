package com.dalritro.pipi.wallpaper.widget

/** The request codes of the classic widgets' PendingIntents, one per target so that their extras stay apart. */
enum class WidgetPendingEnum(val code: Int) {
    ICON_WIDGET_ACTIVITY_DAY_RECOMMEND(5001)
}
