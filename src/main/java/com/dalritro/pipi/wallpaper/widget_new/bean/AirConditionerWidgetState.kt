/*
 * An immutable snapshot of an air-conditioner widget's controls, starting powered on in mode 1,
 * wind speed 3, 26 degrees and swing mode 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    /**
     * 模式编号
     * */
    val mode: Int = 1,
    /**
     * 风速编号
     */
    val windSpeed: Int = 3,
    /**
     * 16-30
     */
    @IntRange(from = 16, to = 30) val temperature: Int = 26,
    /**
     * 扫风方式编号
     */
    val windDirection: Int = 1
)
