package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager

/** The timed operations: [id] is the alarm's extra, [requestCode] its PendingIntent's, [interval] the time to the next run. */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 301, 6 * AlarmManager.INTERVAL_HOUR),
    dailyRecommendation(2, 302, AlarmManager.INTERVAL_DAY),
    timeWidgets(3, 303, AlarmManager.INTERVAL_HOUR),
    iconTimeWidgets(4, 304, AlarmManager.INTERVAL_HOUR)
}
