package com.dalritro.pipi.wallpaper.main.ad

/** The times the return ad is throttled by; [typeName] is the key each is stored under. */
enum class TimeType(val typeName: String) { todayTime("today_time"), adStartTime("ad_start_time") }
