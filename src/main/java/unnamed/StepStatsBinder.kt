/*
 * Fills a stats view with today's step count, the days left in the current month, a month progress
 * bar and a month/day label. All values are read from the clock and StepCounter at call time.
 * Nothing is kept between calls, so bind must be called again to refresh the view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

/**
 * 步数统计绑定器
 * 负责绑定步数、月份信息等数据到视图
 */
class StepStatsBinder {

    /**
     * 绑定步数统计数据到视图
     *
     * @param view 目标视图
     */
    fun bind(view: View) {
        // 获取视图组件
        val stepCountText = view.findViewById<TextView>(R.id.tvTodayStep)
        val daysRemainingText = view.findViewById<TextView>(R.id.tvMonthLast)
        val monthProgressBar = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        val dateText = view.findViewById<TextView>(R.id.tvDate)

        // 计算本月剩余天数
        val daysRemaining = ShortcutWidgetHelper.getDaysRemainingInMonth()

        // 获取当前月份和日期
        val currentMonth = TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        // DAY_OF_MONTH is already 1-based, while Calendar.MONTH above is 0-based and needs its +1:
        // January gives 0 + 1 = 1.
        val currentDay = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)
        val monthName = ShortcutWidgetHelper.getMonthName(currentMonth)
        val dayName = ShortcutWidgetHelper.getMonthName(currentDay)

        // 绑定数据
        stepCountText.text = StepCounter.todaySteps().toString()
        // The Int count becomes text through string concatenation.
        daysRemainingText.text = StringDecoder.decode("") + daysRemaining + ""
        monthProgressBar.setProgress(ShortcutWidgetHelper.getDayOfMonthPercent())
        dateText.text = monthName + StringDecoder.decode("") + dayName + ""
    }
}
