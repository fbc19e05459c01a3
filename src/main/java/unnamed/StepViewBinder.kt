/*
 * Fills a step view with today's step count and the number of days left in the month. It also sets
 * the month progress bar from the day-of-month percentage.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StepViewBinder {
    
    fun bindViews(view: View) {
        val dayQuantity = view.findViewById<TextView>(R.id.tvTodayStep)
        val dayMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val monthProgress = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)

        dayQuantity.text = "${StepCounter.getTodayStep()}"
        // The count of remaining days follows a decoded prefix.
        dayMonthLast.text = StringDecoder.decode("") + "${ShortcutWidgetHelper.getDaysRemainingInMonth()}" + ""

        monthProgress.setProgress(ShortcutWidgetHelper.getDayOfMonthPercent())
        
    }
}
