/*
 * Drives a student desk-calendar widget from the current weekday, with Saturday and Sunday sharing
 * one slot. updateBackground and updateTexts each read the day from Calendar on their own and map
 * it to an index. They use the widget code to choose what to show, and updateBackground also uses
 * the config's isBoy choice. Text colour takes two steps: collectTextViews fills the shared
 * textViews list, and updateTextColor then recolours only what that list holds, so it must be
 * called first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

/**
 * 学生台历视图逻辑处理
 *
 */
class CalendarStudentViewLogic {
    /**
     * Filled only by collectTextViews and read by updateTextColor; it holds the TextViews of the
     * last view passed in.
     */
    private val textViews = mutableListOf<TextView>()

    // 周几标题常量
    private val weekTitles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // 内容常量数据
    private val contentLines = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    // 拼音数据
    private val pinyinLines = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )


    /**
     * 收集所有TextView
     */
    fun collectTextViews(view: View) {
        // Clearing first means a second call replaces the earlier view's TextViews instead of
        // adding to them.
        textViews.clear()
        ShortcutWidgetHelper.collectTextViews(view, textViews)
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, color: ColorBean, defaultColor: ColorBean) {
        // Works only on the list cached by collectTextViews; if that has not run for this view, no
        // text is recoloured.
        textViews.forEach { textView ->
            TextColorUpdater.applyTextColor(textView, color) {
                // Fallback handed to the updater that restores defaultColor; TextColorUpdater
                // decides whether it runs.
                textView.setTextColor(defaultColor.color)
            }
        }
    }

    /**
     * 更新背景
     */
    fun updateBackground(context: Context, view: View, config: StudentCalendarConfig, widgetInfo: WidgetInfo) {
        val calendar = Calendar.getInstance()
        // 周一至周五为 1..5，周末共用 6
        val idx = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            // The index is 1-based because it becomes a resource name suffix: Wednesday gives 3
            // and both weekend days give 6. The else arm exists only to make the when exhaustive,
            // since DAY_OF_WEEK is always one of the seven constants.
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 6
            else -> 6
        }
        
        // Picks one of four name prefixes: a boy with code 42, a boy with code 22, any other 42,
        // and everything else, which includes a non-boy 22 and any other code. The day index is
        // then appended, so a boy's 42 widget on a Tuesday resolves to its prefix plus 2;
        // getIdentifier returns 0 when no such resource exists.
        val imageResId = context.resources.getIdentifier(
            if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_42.code)                          
                StringDecoder.decode("") + idx                            
            else if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_22.code)                     
                StringDecoder.decode("") + idx                                              
            else if (widgetInfo.code == WidgetType.Calender_Student_42.code)
                StringDecoder.decode("") + idx
            else StringDecoder.decode("") + idx,
            StringDecoder.decode(""),
            context.packageName
        )
        // Safe call: a layout without ivViewBg is left unchanged.
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(imageResId)
    }

    /**
     * 更新文字内容
     */
    fun updateTexts(view: View, widgetInfo: WidgetInfo) {
        // Same weekday mapping as updateBackground, shifted to 0..5 so it indexes the six-entry
        // weekTitles, contentLines and pinyinLines directly; Friday, for example, gives 4.
        val calendar = Calendar.getInstance()
        // 周一至周五为 0..4，周末共用 5
        val idx = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 5
            else -> 5
        }

        when {
            // Only the two known codes are handled; any other code leaves the texts as they are.
            widgetInfo.code == WidgetType.Calender_Student_22.code -> {
                view.findViewById<TextView>(com.norvomex.qtbz.R.id.tvTitle)?.text = weekTitles[idx]
            }
            widgetInfo.code == WidgetType.Calender_Student_42.code -> {
                // Each day's row in contentLines has four entries, one per text slot, and
                // pinyinLines below mirrors it slot for slot.
                view.findViewById<TextView>(R.id.tvText1)?.text = contentLines[idx][0]
                view.findViewById<TextView>(R.id.tvText2)?.text = contentLines[idx][1]
                view.findViewById<TextView>(R.id.tvText3)?.text = contentLines[idx][2]
                view.findViewById<TextView>(R.id.tvText4)?.text = contentLines[idx][3]
                view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinLines[idx][0]
                view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinLines[idx][1]
                view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinLines[idx][2]
                view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinLines[idx][3]
            }
        }
    }
}
