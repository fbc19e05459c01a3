package com.xm.tools_push_sdk.api

/**
 * 通知勿扰时段配置。
 *
 * @property enabled 是否开启勿扰时段，默认 true
 * @property startHour 开始时间（小时，0-23），默认 0
 * @property endHour 结束时间（小时，0-23），默认 6
 */
data class DoNotDisturbConfig(
    val enabled: Boolean = true,
    val startHour: Int = 0,
    val endHour: Int = 6,
) {
    /**
     * Out-of-range hours throw IllegalArgumentException at construction; startHour greater than
     * endHour is still allowed.
     */
    init {
        require(startHour in 0..23) { "startHour 必须在 0-23 之间" }
        require(endHour in 0..23) { "endHour 必须在 0-23 之间" }
    }
}
