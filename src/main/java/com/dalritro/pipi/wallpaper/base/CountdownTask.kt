/*
 * Timer task that lowers PayManager's shared detainCountdown on each run and reports formatted
 * minute and second strings to timeListener.
 */
package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

/**
 * 倒计时任务类
 */
class CountdownTask : TimerTask() {

    override fun run() {

        val manager = PayManager.instance
        manager.detainCountdown--

        if (manager.detainCountdown < 1) {
            // 归零后通知一次空字符串
            manager.timeListener?.call(
                "", ""
            )
        } else {
            // 继续格式化并回调 UI
            manager.timeListener?.call(
                manager.formatMinuteEntry(manager.detainCountdown),
                manager.formatSecondsOf(manager.detainCountdown)
            )
        }
    }
}
