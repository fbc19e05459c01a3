/*
 * Drives the editable preview of a regular calendar widget: it picks a layout by widget code and
 * keeps the background, alpha and text-color choices in one lazily loaded config object. Each
 * setter writes its value into that config and repaints the inflated view. onAttach gathers the
 * TextViews first, replays the stored choices through the same setters the editor calls, and fills
 * in the weekday and lunar date. getTitleText returns the edited config as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.ShortcutWidgetHelper
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

/**
 * 日历组件 Provider
 */
class CalendarRegularEditProvider(appWidgetPo: WidgetInfo) : BaseWidgetView(appWidgetPo) {

    /**
     * Loaded once from the stored config; if none can be read, it falls back to the defaults for
     * this widget's code, so every setter edits this same instance.
     */
    private val configLazy by lazy {
        dataHolder.fromConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.fromCode(appWidgetPo.code)
    }
    /**
     * Untouched defaults for the code, used only inside the fallback blocks passed to the color
     * and background updaters.
     */
    private val config = CalendarCustomConfig.fromCode(appWidgetPo.code)

    private fun resolveConfig(): CalendarCustomConfig = configLazy

    // 收集的TextView
    private val textViews = mutableListOf<TextView>()

    override fun getTitleText(): String {
        return GsonUtils.toJson(resolveConfig())
    }

    override fun setRowCount(value: Int) {
        super.setRowCount(value)
        // The row-count slot carries the background alpha here; the value is stored even when the
        // layout has no ivBg view.
        resolveConfig().alpha = value
        val bgView = view
            .findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        if (bgView != null) {
            BackgroundAlphaSetter.setAlpha(bgView, value)
        }
    }

    override fun setColor(bean: ColorBean) {
        resolveConfig().textColor = bean

        // Until onAttach fills the list, nothing is recolored; the fallback block sets the code's
        // default text color, not bean.
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, bean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(resolveConfig().backgroundColor),
            EditConfig.Alpha(resolveConfig().alpha),
            EditConfig.TextColor(resolveConfig().textColor)
        )
    }

    override fun getLayoutId(flavor: String): Int {
        // 根据组件code选择对应的日历样式
        return when (dataHolder.code) {
            // Style 1 gets the red layout; style 2 and any unknown code share the clouds layout.
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }
    override fun setBackgroundChoose(backgroundColorChoose: BackgroundColorChoose) {
        resolveConfig().backgroundColor = backgroundColorChoose
        val bgView = view
            .findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
        BackgroundColorUpdater.update(view.context, bgView, backgroundColorChoose){
            bgView.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun onAttach(context: Context) {
        // 收集所有TextView并设置color
        textViews.clear()
        // This must run before setColor below, which only touches views already in the list;
        // clearing first stops a repeated attach from holding duplicate views.
        ShortcutWidgetHelper.collectTextViews(view, textViews)
        setBackgroundChoose(resolveConfig().backgroundColor)
        setColor(resolveConfig().textColor)
        setRowCount(resolveConfig().alpha)
        val weekday = ShortcutWidgetHelper.getWeekdayName()
        view.findViewById<TextView>(R.id.textClock2).text = weekday
        view.findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.getLunarDate()
    }
}
