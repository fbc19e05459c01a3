/*
 * Drives the editable preview of the worker calendar widget, where only the text color can be
 * changed and background choices are ignored. It keeps the color in a lazily loaded config and
 * hands view updates to CalendarWorkerViewLogic. In onAttach it collects the text views first,
 * then binds code-specific data and reapplies the stored color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

class CalendarWorkerEditProvider (appWidgetPo: WidgetInfo) : BaseWidgetView(appWidgetPo) {

    /**
     * Loaded once from the stored config or a default; setColor edits it and getTitleText returns
     * it as JSON.
     */
    private val configLazy by lazy {
        dataHolder.fromConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()
    }
    private var config = WorkerCalendarConfig.createDefault()
    private val viewLogic = CalendarWorkerViewLogic()
    private fun resolveConfig(): WorkerCalendarConfig = configLazy

    override fun getTitleText(): String {
        return GsonUtils.toJson(resolveConfig())
    }

    override fun getEditConfigs(): List<EditConfig> {
        // 无背景修改功能，只保留文字颜色
        return listOf(
            EditConfig.TextColor(resolveConfig().textColor)
        )

    }

    override fun setColor(bean: ColorBean) {
        resolveConfig().textColor = bean
        // Passes both the edited color and the untouched default color from config.
        viewLogic.updateTextColor(view, dataHolder, resolveConfig().textColor, config.textColor)
    }

    override fun setBackgroundChoose(backgroundColorChoose: BackgroundColorChoose) {
        // 不支持背景颜色修改
    }

    override fun onAttach(context: Context) {
        viewLogic.collectTextViews(view)

        // 根据组件code绑定对应布局的数据
        when (dataHolder.code) {
            WidgetType.Calendar_Worker_22.code -> viewLogic.updateTitleLayout(context, view)
            WidgetType.Calendar_Worker_42.code -> viewLogic.updateWeekView(context, view)
        }
        setColor(resolveConfig().textColor)
    }

    override fun getLayoutId(flavor: String): Int {
        return if (dataHolder.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }


}
