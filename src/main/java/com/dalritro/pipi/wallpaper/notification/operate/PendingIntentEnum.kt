package com.dalritro.pipi.wallpaper.notification.operate

/** The wallpaper-controls notification's buttons; [id] is the extra each button's PendingIntent carries. */
enum class PendingIntentEnum(val id: Int) { Sound(1), SwitchPreview(2), TimeSwitchPreview(3), LayoutBackground(4) }
