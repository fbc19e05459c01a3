/*
 * Reads today's step count from the default preferences that StepService writes. It returns 0 when
 * the stored day isn't today.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import java.text.SimpleDateFormat
import java.util.Locale

/** 今天的步数：StepService 按计步传感器记下的值；今天还没有记录时为 0。 */
object StepCounter {

    @JvmStatic
    fun getTodayStep(): Int {
        val sp = SPUtils.getInstance()
        // Must match the format StepService stores the day in; Locale.US keeps the digits the same
        // in every locale.
        val today = TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd", Locale.US))
        return if (sp.getString(StepService.KEY_DAY) == today) sp.getInt(StepService.KEY_TODAY_STEPS, 0) else 0
    }

    /**
     * This and getSteps are aliases of getTodayStep.
     */
    @JvmStatic
    fun todaySteps(): Int = getTodayStep()

    @JvmStatic
    fun getSteps(): Int = getTodayStep()
}
