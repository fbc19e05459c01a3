/*
 * Runs the timer scene on a main-thread loop whose period is read from the scene config each time
 * it schedules. register starts the loop once, unregister stops it, and reschedule restarts the
 * wait with the current interval while registered. Each tick schedules the next one before its
 * checks, so a skipped trigger doesn't end the loop. A non-positive interval stops it until
 * rescheduled.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.xm.tools_push_sdk.api.NotificationSource
import com.xm.tools_push_sdk.api.SceneType
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.core.trigger.SceneTriggerManager

/** The push SDK's timer scene: every [com.xm.tools_push_sdk.api.SceneTriggerConfig.timerIntervalMinutes] while the app runs. */
object TimerTrigger {
    private const val TAG = "TimerTrigger"
    private val handler = Handler(Looper.getMainLooper())
    private var registered = false
    private val tick = Runnable { onTick() }

    fun register() {
        if (registered) return
        registered = true
        schedule()
    }

    fun unregister() {
        handler.removeCallbacks(tick)
        registered = false
    }

    fun reschedule() {
        if (!registered) return
        handler.removeCallbacks(tick)
        schedule()
    }

    private fun schedule() {
        val minutes = SceneTriggerManager.config.timerIntervalMinutes
        // Minutes become milliseconds, for example 30 becomes 1,800,000. A Long multiplier avoids
        // Int overflow.
        if (minutes > 0) handler.postDelayed(tick, minutes * 60_000L)
    }

    private fun onTick() {
        // Scheduling first keeps the loop going even when the checks below return early.
        schedule()
        val config = SceneTriggerManager.config
        if (!config.enabled || !config.timerTriggerEnabled || DoNotDisturbChecker.isInDoNotDisturbPeriod()) return
        if (!SceneTriggerManager.shouldTriggerNow()) return
        if (SceneTriggerManager.dispatchTrigger(SceneType.TIMER)) return
        // A failed send is only logged; the next tick is already scheduled.
        if (!ToolsPushSdk.sendQuickNotification(source = NotificationSource.TIMER)) PushLogger.warn(TAG, "定时触发：快捷通知发送失败")
    }
}
