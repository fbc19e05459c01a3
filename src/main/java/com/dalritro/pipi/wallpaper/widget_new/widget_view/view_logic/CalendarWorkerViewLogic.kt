/*
 * Drives the look of a weekday calendar widget from the current day of the week, which is read
 * fresh from Calendar on each call. updateTitleLayout picks a background image, title margins and
 * title text for each of Monday through Friday, or one shared weekend slot. updateWeekView
 * switches between the workday and weekend layouts, then fills in the weekday dates and the days
 * left until Friday. updateTextColor recolors the text views that collectTextViews must first
 * gather into the shared list, and it handles the two widget codes differently. Per-day views and
 * images are found by resource name at runtime, with the day index appended.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPx
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.ShortcutWidgetHelper
import unnamed.WidgetInfo

class CalendarWorkerViewLogic {

    /**
     * Filled only by collectTextViews and read by updateTextColor, so a stale or empty list means
     * recoloring touches old views or none at all.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Six labels indexed by dayOfWeek - 1 in updateTitleLayout, where dayOfWeek runs 1 to 6, so
     * the list must keep exactly this length and order.
     */
    private val dayLabels = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )



    /**
     * 更换widget view 文字颜色
     */
    fun updateTextColor(
        view: View,
        widgetEntity: WidgetInfo,
        textHighlightColor: ColorBean,
        defaultColor: ColorBean
    ) {
        // Widget codes other than these two leave colors unchanged; for the 22 code every
        // collected view gets the highlight color.
        if (widgetEntity.code == WidgetType.Calendar_Worker_22.code) {
            textViews.forEach {
                TextColorHelper.applyTextColor(
                    it,
                    textHighlightColor,
                    {
                        it.setTextColor(defaultColor.color)
                    })
            }
        } else if (widgetEntity.code == WidgetType.Calendar_Worker_42.code) {
            // Resolves the five per-weekday text view ids by name with suffixes 1 to 5; a name
            // with no matching resource yields id 0.
            val targetIds = (1..5).map { index ->
                view.context.resources.getIdentifier(
                    StringDecoder.decode("") + index,
                    StringDecoder.decode(""),
                    view.context.packageName
                )
            }
            // Every collected view outside the five weekday ids takes the plain highlight color.
            textViews.filter { it.id !in targetIds }.forEach {
                TextColorHelper.applyTextColor(
                    it,
                    textHighlightColor,
                    {
                        it.setTextColor(defaultColor.color)
                    })
            }
            // The weekday views get a lighter, less saturated variant of the highlight that keeps
            // its disable flag.
            val adjustedTextFocusColor = ColorBean(
                adjustColorHsv(textHighlightColor.color),
                textHighlightColor.disable
            )
            // Views absent from this layout are skipped, so the loop does not stop.
            targetIds.forEach { id ->
                val textView = view.findViewById<TextView>(id) ?: return@forEach
                TextColorHelper.applyTextColor(
                    textView,
                    adjustedTextFocusColor,
                    {
                        textView.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                    })
            }
        }
    }

    /**
     * 收集TextView集合
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        ShortcutWidgetHelper.collectTextViews(view, textViews)
    }

    /**
     * 更新标题布局
     */
    fun updateTitleLayout(context: Context, view: View) {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Maps Calendar's Sunday=1 to Saturday=7 onto 1 to 5 for Monday to Friday and 6 for both
        // weekend days; for example, Wednesday (4) becomes 3.
        val dayOfWeek = when (day) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6 //周日，周六
        }

        // The drawable name ends in the 1 to 6 index, giving one image per weekday plus one shared
        // by the weekend.
        val backGroundDrawable = context.resources.getIdentifier(
            StringDecoder.decode("") + dayOfWeek,
            StringDecoder.decode(""),
            context.packageName
        )
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(backGroundDrawable)


        /**
         * 重构标题器
         */
        val clRootView = view.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        // If either the root layout or the title is missing, margins and title text stay
        // untouched, though the background has already been set.
        val tvTitle = view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTitle) ?: return

        // Cloning copies the current constraints so that only the title margins change when the
        // set is applied back.
        val constraintSet = ConstraintSet()
        constraintSet.clone(clRootView)

        val marginLeftDp: Int
        val marginTopDp: Int
        val marginRightDp: Int
        val marginBottomDp: Int
        // Wednesday, Thursday and Friday share one margin set, while Monday, Tuesday and the
        // weekend each have their own; the values come from dimension resources in pixels.
        when (dayOfWeek) {
            1 -> {
                //周一
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_70)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_59)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_26)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_70)
            }

            2 -> {
                //周二
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_81)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_76)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_9)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_44)
            }

            3 -> {
                //周三
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_14)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_75)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_76)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_45)
            }

            4 -> {
                //周四
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_14)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_75)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_76)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_45)
            }

            5 -> {
                //周五
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_14)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_75)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_76)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_45)
            }

            else -> {
                //周六，周日
                marginLeftDp =
                    context.getDimenPx(R.dimen.pipi_dp_39)
                marginTopDp =
                    context.getDimenPx(R.dimen.pipi_dp_63)
                marginRightDp =
                    context.getDimenPx(R.dimen.pipi_dp_57)
                marginBottomDp =
                    context.getDimenPx(R.dimen.pipi_dp_66)
            }
        }

        constraintSet.setMargin(
            com.norvomex.qtbz.R.id.tvTitle, ConstraintSet.START, marginLeftDp
        )
        constraintSet.setMargin(
            com.norvomex.qtbz.R.id.tvTitle, ConstraintSet.TOP, marginTopDp
        )
        constraintSet.setMargin(
            com.norvomex.qtbz.R.id.tvTitle, ConstraintSet.END, marginRightDp
        )
        constraintSet.setMargin(
            com.norvomex.qtbz.R.id.tvTitle, ConstraintSet.BOTTOM, marginBottomDp
        )
        // Nothing in the set takes effect until applyTo writes it onto the root layout.
        constraintSet.applyTo(clRootView)

        // Tuesday, for example, gives dayOfWeek 2 and label index 1.
        tvTitle.text = dayLabels[dayOfWeek - 1]
        tvTitle.requestLayout()
    }


    /**
     * 更新周天数及文字
     */
    fun updateWeekView(context: Context, view: View) {
        val dayOfWeek = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK)
        // Both layouts are used without a null check, so the view must contain them.
        val clWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)
        if (dayOfWeek != java.util.Calendar.SUNDAY && dayOfWeek != java.util.Calendar.SATURDAY) {
            clWorkDay.setVisibility(View.VISIBLE)
            clWeekends.setVisibility(View.GONE)
        } else {
            clWorkDay.setVisibility(View.GONE)
            clWeekends.setVisibility(View.VISIBLE)
            // Weekends stop here, leaving the dates, image and countdown as they were.
            return
        }

        val dateList = getWeekDates()
        // dateList index 0 is Sunday, so suffixes 1 to 5 line up with the Monday to Friday dates.
        for (removeIndex in 1..5) {
            val ivState = context.resources.getIdentifier(
                StringDecoder.decode("") + removeIndex,
                StringDecoder.decode(""),
                context.packageName
            )
            if (ivState != 0) {
                val view = view.findViewById<TextView>(ivState) ?: continue
                view.setText(dateList[removeIndex])
            }
        }

        // Only 1 to 5 can occur here, because weekends returned above.
        val ivState = when (dayOfWeek) {
            java.util.Calendar.MONDAY -> 1
            java.util.Calendar.TUESDAY -> 2
            java.util.Calendar.WEDNESDAY -> 3
            java.util.Calendar.THURSDAY -> 4
            java.util.Calendar.FRIDAY -> 5
            else -> 0
        }

        val manBgState = context.resources.getIdentifier(
            StringDecoder.decode("") + ivState,
            StringDecoder.decode(""),
            context.packageName
        )
        val ivImage = view.findViewById<ImageView>(R.id.ivImage)
        ivImage?.setImageResource(manBgState)
        // 距离周五还有几天
        val until = 5 - ivState
        val tvUntilFriday = view.findViewById<TextView>(R.id.tvUntilFriday)
        if (tvUntilFriday != null) {
            if (until == 0) {
                tvUntilFriday.setText(StringDecoder.decode("") )
            } else {
                tvUntilFriday.text = StringDecoder.decode("") + until + ""
            }
        }
    }

    /**
     * 获取周的所有天数
     */
    private fun getWeekDates(): List<String> {
        // Setting DAY_OF_WEEK to Sunday, with Sunday as the week start, moves the calendar back to
        // the Sunday that opens the current week; Wednesday the 6th, for example, becomes Sunday
        // the 3rd.
        val calendar = java.util.Calendar.getInstance()
        // 设置周日为一周的起始
        calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
        // 设置日期为本周的周日
        calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY)

        val dates = mutableListOf<String>()

        // 获取一周的日期
        for (i in 0..6) {
            // Month is zero based, hence + 1, and month and day are joined with no separator, so
            // March 3 gives "33" and December 12 gives "1212"; add then rolls over month ends.
            dates.add("${calendar.get(java.util.Calendar.MONTH) + 1}${calendar.get(java.util.Calendar.DAY_OF_MONTH)}")
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return dates
    }

    /**
     * 增加亮度
     */
    private fun adjustColorHsv(color: Int): Int {
        // Lowers saturation and raises value by 0.2 each and leaves hue unchanged; for example,
        // HSV (120, 0.9, 0.5) becomes (120, 0.7, 0.7).
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // 调整亮度值（可在 0.0-1.0 范围内调整）
        hsv[1] -= 0.2f // 降低饱和度
        hsv[2] += 0.2f // 提高亮度
        return Color.HSVToColor(hsv)
    }
}
