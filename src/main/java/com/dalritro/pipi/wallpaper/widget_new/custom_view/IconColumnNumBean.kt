package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/** How many icons a row of a quick-start grid holds: [curNum], between [min] and [max]. */
@Keep
data class IconColumnNumBean(var curNum: Int = 5, var min: Int = 4, var max: Int = 6)
