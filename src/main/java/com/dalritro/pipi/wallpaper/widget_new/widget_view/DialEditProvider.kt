/*
 * Builds and drives the editable preview for the dial-style clock widgets: it picks a preview
 * layout by widget code and keeps one lazily loaded config. Each editor callback (row count, text
 * color, background) first calls the base class, then writes the value into that config and asks
 * DialViewLogic to redraw only the matching part of the view. onAttach applies dial info and the
 * per-code styling, and onWeatherLoaded refreshes the temperature. onAttachedToWindow sends a
 * tracking event for the Vintage and Broken Screen dials, and onDetached schedules layout
 * animations on whichever animated frames the layout contains.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WidgetInfo

class DialEditProvider(widgetBean: WidgetInfo) : BaseWidgetView(widgetBean) {

    private val dialViewLogic = DialViewLogic()
    /**
     * Built on first access from the widget's stored config. Vintage and Broken Screen read a
     * ClockWeatherConfig and fall back to a fresh one. Every other code reads a ClockCustomConfig
     * and falls back to createDefault for its own code. Both branches satisfy the declared type,
     * so ClockWeatherConfig is a ClockCustomConfig.
     */
    private val config: ClockCustomConfig by lazy {
        when (dataHolder.getCode()) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                widgetBean.fromConfig(
                    ClockWeatherConfig::class.java
                ) ?: ClockWeatherConfig()
            }

            else -> {
                widgetBean.fromConfig(
                    ClockCustomConfig::class.java
                ) ?: ClockCustomConfig.createDefault(dataHolder.getCode())
            }
        }
    }

    /**
     * Accepts only the Taikongren, Simple and Macaron codes. Vintage and Broken Screen, which
     * other methods here handle, return false.
     */
    override fun isValidName(name: String): Boolean {
        return name == WidgetType.XPanel_Dial_Taikongren.code
                || name == WidgetType.Clock_Dial_Simple.code
                || name == WidgetType.XPanel_Dial_Macaron.code
    }

    /**
     * For Vintage, Broken Screen and Simple the title is the config serialised to JSON by Gson.
     * Every other code gets the decoded constant instead.
     */
    override fun getTitleText(): String {
        return when (dataHolder.getCode()) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code, WidgetType.Clock_Dial_Simple.code -> {
                GsonUtils.toJson(config)
            }

            else -> StringDecoder.decode("")
        }
    }

    /**
     * The count is stored as the config's alpha. For example, count 80 sets alpha to 80, and
     * updateAlpha then redraws using that value. The write must happen before the update, or the
     * old alpha would be drawn.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        dialViewLogic.updateAlpha(view, view.context, dataHolder, config)

    }

    /**
     * The weather dials refresh on customArea.dailyNum. The explicit cast is needed because config
     * is a delegated property, so Kotlin cannot smart-cast it after the is check.
     */
    override fun getRefreshInterval(): Int {
        return when (dataHolder.getCode()) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    (config as ClockWeatherConfig).customArea.dailyNum
                } else {
                    super.getRefreshInterval()
                }
            }

            else -> {
                super.getRefreshInterval()
            }
        }

    }

    /**
     * Stores the chosen color in the config before redrawing, so updateTextColor reads the new
     * value.
     */
    override fun setColor(colorBean: ColorBean) {
        super.setColor(colorBean)
        config.textColor = colorBean
        dialViewLogic.updateTextColor(view, view.context, dataHolder, config)
    }


    /**
     * Lists what the editor may change for each code. Simple offers text color, background and
     * alpha. The weather dials put customArea first, followed by background and alpha, and drop
     * customArea if config is not a ClockWeatherConfig. Taikongren, Macaron and any other code
     * offer nothing.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (dataHolder.getCode()) {
            WidgetType.Clock_Dial_Simple.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    listOf(
                        (config as ClockWeatherConfig).customArea,
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                } else listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Dial info is applied for every code before any styling. Taikongren and Macaron get only that
     * step, and only Simple also gets its text color applied.
     */
    override fun onAttach(context: Context) {
        dialViewLogic.updateDialInfo(view, context, dataHolder)
        when (dataHolder.getCode()) {
            WidgetType.Clock_Dial_Simple.code -> {
                dialViewLogic.updateTextColor(view, context, dataHolder, config)
                dialViewLogic.updateBackground(view, context, dataHolder, config)
                dialViewLogic.updateAlpha(view, context, dataHolder, config)
            }

            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialViewLogic.updateBackground(view, context, dataHolder, config)
                dialViewLogic.updateAlpha(view, context, dataHolder, config)
            }
        }

    }

    /**
     * Maps a widget code to its preview layout. The else branch covers Macaron and also any
     * unrecognised code.
     */
    override fun getLayoutId(text: String): Int {
        return when (text) {
            WidgetType.XPanel_Dial_Taikongren.code -> {
                R.layout.layout_widget_dial_taikongren_22_1_preview
            }

            WidgetType.Clock_Dial_Simple.code -> {
                R.layout.layout_widget_dial_simple_22_1_preview
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            }
            else -> {
                R.layout.layout_widget_dial_macaron_22_1_preview
            }
        }
    }

    /**
     * Passes the weather result on unchanged, including null, together with the current config.
     */
    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather?) {
        dialViewLogic.updateTemperature(
            view,
            view.context,
            dataHolder,
            config,
            locationWeather
        )
    }

    /**
     * Only runs for the weather dials with a ClockWeatherConfig. The location source number 1, 2
     * or 3 picks its own label, and any other number uses the fallback label. The city, unlock way
     * and page name are read from the current widget state, and unlock way and page name become
     * empty strings when there is no state or no activity.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (
            dataHolder.getCode() == WidgetType.XPanel_Dial_Vintage.code ||
            dataHolder.getCode() == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            if (config is ClockWeatherConfig) {
                val weatherBean = config as ClockWeatherConfig
                val locationSource =
                    when (weatherBean.customArea.locationBean.source) {
                        1 -> {
                            StringDecoder.decode("")
                        }

                        2 -> {
                            StringDecoder.decode("")
                        }

                        3 -> {
                            StringDecoder.decode("")
                        }

                        else -> StringDecoder.decode("")
                    }
                EventTracker3.track(
                    StringDecoder.decode(""),
                    (EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        weatherBean.customArea.locationBean.city,
                        WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                        pageName = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                        locationSource = locationSource,
                        widgetCode = dataHolder.getCode()
                    ))

                )
            }
        }
    }

    /**
     * Restarts layout animations on the frames used by each dial. Taikongren has three extra
     * translation frames. The ?. calls skip any frame the inflated layout does not have.
     */
    override fun onDetached() {
        when (dataHolder.getCode()) {
            WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                view.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                view.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslate1)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslate2)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslateLight)?.scheduleLayoutAnimation()
            }
        }
    }

    /**
     * Stores the selection in the config first, so updateBackground draws the new choice.
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        dialViewLogic.updateBackground(view, view.context, dataHolder, config)
    }
}
