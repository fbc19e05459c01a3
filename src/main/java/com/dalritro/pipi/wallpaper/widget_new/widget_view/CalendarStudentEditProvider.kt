/*
 * Drives the editable preview of the student calendar widget and hands all view work to
 * CalendarStudentViewLogic, while it keeps the gender and text-color choices in one lazily loaded
 * config. The editor's column-count setter is reused to store the gender and redraw the
 * background. onAttach collects text views in the view logic before setColor reaches them, then
 * draws the background and texts from the stored config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

class CalendarStudentEditProvider(appWidgetPo: WidgetInfo) : BaseWidgetView(appWidgetPo) {

    private val viewLogic = CalendarStudentViewLogic()

    /**
     * Read once from the stored config, otherwise a default; all edits change this instance, which
     * getTitleText serializes.
     */
    private val configLazy by lazy {
        dataHolder.fromConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.createDefault()
    }
    /**
     * Fresh defaults passed as the fallback text color; nothing in this class changes them.
     */
    private var config = StudentCalendarConfig.createDefault()

    private fun resolveConfig(): StudentCalendarConfig = configLazy

    override fun getTitleText(): String {

        return GsonUtils.toJson(resolveConfig())
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(resolveConfig().gender),
            EditConfig.TextColor(resolveConfig().textColor)
        )
    }

    override fun setColumnCount(value: Int) {
        super.setColumnCount(value)
        resolveConfig().gender = value
        viewLogic.updateBackground(view.context, view, resolveConfig(), dataHolder)
    }

    override fun setColor(bean: ColorBean) {
        resolveConfig().textColor = bean
        viewLogic.updateTextColor(view, bean, config.textColor)
    }

    override fun setBackgroundChoose(backgroundColorChoose: BackgroundColorChoose) {
        // 不支持背景颜色修改
    }


    override fun onAttach(context: Context) {
        viewLogic.collectTextViews(view)
        viewLogic.updateBackground(context, view, resolveConfig(), dataHolder)
        viewLogic.updateTexts(view, dataHolder)
        setColor(resolveConfig().textColor)
    }
    override fun getLayoutId(flavor: String): Int {
        // The 42 student code gets the 42 preview layout; any other code, including unknown ones,
        // gets the 22 preview.
        return if (dataHolder.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }

}
