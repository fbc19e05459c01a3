package unnamed

import com.xm.tools_push_sdk.api.DoNotDisturbConfig
import java.util.Calendar

/** The push SDK's quiet hours: [startHour, endHour) of the local day, wrapping past midnight when start > end. */
object DoNotDisturbChecker {
    private var config = DoNotDisturbConfig()

    fun getConfig(): DoNotDisturbConfig = config

    fun setConfig(config: DoNotDisturbConfig) {
        this.config = config
    }

    fun isInDoNotDisturbPeriod(): Boolean {
        val c = config
        if (!c.enabled || c.startHour == c.endHour) return false
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return if (c.startHour < c.endHour) hour >= c.startHour && hour < c.endHour
        else hour >= c.startHour || hour < c.endHour
    }
}
