/*
 * Holds on/off flags and minute intervals for a high- and a low-frequency resend task; init
 * rejects zero or negative intervals, so even copy with 0 throws IllegalArgumentException.
 */
package com.xm.tools_push_sdk.api

/**
 * 通知重发任务配置（高低频策略）
 *
 * 两个间隔（分钟）都必须大于 0，默认高低频任务均关闭。
 */
data class NotificationRetryTaskConfig(
    val highFrequencyEnabled: Boolean = false,
    val highFrequencyIntervalMinutes: Long = 1,
    val lowFrequencyEnabled: Boolean = false,
    val lowFrequencyIntervalMinutes: Long = 15,
) {
    init {
        require(highFrequencyIntervalMinutes > 0) { "highFrequencyIntervalMinutes 必须 > 0" }
        require(lowFrequencyIntervalMinutes > 0) { "lowFrequencyIntervalMinutes 必须 > 0" }
    }
}
