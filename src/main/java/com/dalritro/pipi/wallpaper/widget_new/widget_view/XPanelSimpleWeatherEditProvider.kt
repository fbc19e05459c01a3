/*
 * Shows an editable preview of the simple weather widget, backed by a config object that every
 * setter changes in place. Each override first calls the base class, then writes the value into
 * the config, then passes the view update to the logic object. Because of this, the JSON from
 * getTitleText always matches the latest edits. In onAttach, text views are collected before the
 * stored background, alpha and text color are applied.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * XPanel简约天气组件的编辑提供者。
 */
class XPanelSimpleWeatherEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {
    /**
     * Every view change in this class goes through this object, and onAttach calls
     * collectTextViews on it before any setter runs.
     */
    private val logic = XPanelSimpleWeatherLogic()

    // 懒加载配置，读取不到时使用默认值
    private val config by lazy {
        // The first access reads the stored config. If that returns null, the default is built
        // from the widget code, so each widget code can start from different defaults.
        dataHolder.fromConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.defaultFor(dataHolder.code)
    }

    /**
     * Serializes the whole mutable config, so the JSON includes every change made by the setters
     * below.
     */
    override fun getTitleText() = GsonUtils.toJson(config)

    /**
     * The base method's parameter is handled here as the background alpha. It is stored in
     * config.alpha and applied to the view.
     */
    override fun setRowCount(alpha: Int) {
        super.setRowCount(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(view, alpha)
    }

    override fun getRefreshInterval(): Int {
        // The interval is taken from customArea.dailyNum.
        return config.customArea.dailyNum
    }

    override fun setColor(bean: ColorBean) {
        super.setColor(bean)
        config.textColor = bean
        logic.updateTextColor(bean, dataHolder)
    }

    /**
     * customArea is passed as it is, while the other three values are wrapped in EditConfig types.
     * The list order is the order in which the entries are exposed.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
    /**
     * Replays the stored config through the normal setters, so the preview and the config use one
     * code path.
     */
    override fun onAttach(context: Context) {
        logic.collectTextViews(view)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
        setColor(config.textColor)
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Only the 42 weather code gets the 42 layout; any other code, including an unknown one,
        // falls back to the 22 layout.
        return if (widgetCode == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather?) {
        super.onWeatherLoaded(locationWeather)
        // A null locationWeather is passed on to the logic unchanged.
        logic.updateWeatherViews(view, dataHolder, locationWeather)
    }

    override fun onAttachedToWindow() {
        // The reported eventValue depends on the location source: values 1, 2 and 3 each have
        // their own string, and any other value uses the last one. source and page become an empty
        // string when there is no current widget state or activity.
        super.onAttachedToWindow()
        // 按定位来源区分上报的设置项
        val s = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                location = config.customArea.locationBean.city,
                source = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                page = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                eventValue = s,
                widgetCode = dataHolder.code
            )
        )
    }

    /**
     * Keeps the chosen background in the config and asks the logic to redraw it for this widget's
     * data.
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(view, choose, dataHolder)
    }
}
