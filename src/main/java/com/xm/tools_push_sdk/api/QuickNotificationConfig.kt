/*
 * Holds the quick notification interval in minutes, rejecting negative values when constructed.
 */
package com.xm.tools_push_sdk.api

/**
 * 快速唤起通知配置数据类
 * 用于配置通知的触发间隔等参数
 */
data class QuickNotificationConfig(
    /** 最小触发间隔（分钟），默认10分钟 */
    val minIntervalMinutes: Int = 10
) {
    init {
        require(minIntervalMinutes >= 0) { "minIntervalMinutes 必须 >= 0" }
    }
}
