package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One tab of the main screen as the backend's tab list gives it. */
@Keep
class MainTab
