/*
 * Renders several dial-clock home-screen widget styles: it inflates an ordinary view, has
 * DialViewLogic fill it, captures it to a bitmap and pushes that bitmap through RemoteViews and
 * AppWidgetManager. onUpdate stores the Context that every render method needs, then picks a
 * renderer by widget code. The Vintage and Broken Screen styles also register with
 * WeatherQueryManager, whose callback redraws them when weather arrives, and onStopped removes
 * that registration. DeviceStatusEvent messages redraw some styles when the matching status types
 * change, and every renderer returns without drawing until onUpdate has supplied a Context.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

//时钟
class DialViewAdapter(
    appWidgetId: Int,
    widgetInfo: WidgetInfo
) : BaseWidget(appWidgetId, widgetInfo) {

    /**
     * One instance is shared by all styles and fills the inflated view before it is captured, so
     * each renderer calls updateDialInfo first.
     */
    private val dialViewLogic = DialViewLogic()
    /**
     * Assigned only in onUpdate. Weather callbacks or device events that arrive earlier find it
     * null, so each render method returns at its first line.
     */
    private var context: Context? = null

    // 天气数据更新监听器
    private val weatherUpdateListener: WeatherQueryManager.ResultCallback =
        object : WeatherQueryManager.ResultCallback {
            // The manager may deliver results for other widgets, so results are filtered by id.
            // Only the Vintage and Broken Screen codes redraw. Both renderers read the cached
            // weather through getWeather instead of using the locationWeather passed here.
            override fun onWeather(widgetId: Int, locationWeather: WeatherFetcher.LocationWeather) {
                // For example, a result for widget 7 reaching the adapter of widget 9 returns here
                // with no redraw.
                if (this@DialViewAdapter.appWidgetId != widgetId) return
                // This uses the widgetInfo constructor parameter captured by the object, while
                // onUpdate and onStopped switch on config.code.
                when (widgetInfo.code) {
                    WidgetType.XPanel_Dial_Vintage.code -> {
                        updateVintageClockWidget()
                    }

                    WidgetType.XPanel_Dial_Broken_Screen.code -> {
                        dialBrokenScreen()
                    }
                }
            }

        }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        // Must come before dispatch, because every render method reads this field and stops when
        // it is null.
        this.context = context
        // A code matching none of these branches leaves the widget unchanged.
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaronWidget()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongrenWidget()
            }

            WidgetType.Clock_Dial_Simple.code -> {
                updateSimpleDialWidget()
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintageClockWidget()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialBrokenScreen()
            }
        }

        // Scheduling happens after the first render. That first draw uses whatever weather is
        // already cached, and later results come back through weatherUpdateListener.
        if (config.code == WidgetType.XPanel_Dial_Vintage.code ||
            config.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            //加入请求列表
            val dialTypeBean = config.fromConfig<ClockWeatherConfig>(ClockWeatherConfig::class.java)
                ?: ClockWeatherConfig()
            // When fromConfig returns null, a default ClockWeatherConfig is used, so the location
            // and dailyNum come from its defaults.
            val customArea = dialTypeBean.customArea
            WeatherQueryManager.INSTANCE
                .scheduleUpdate(
                    appWidgetId,
                    customArea.locationBean,
                    customArea.dailyNum,
                    weatherUpdateListener
                )
        }
    }

    /**
     * Same code test as in onUpdate, so only widgets that scheduled weather queries are removed
     * from the manager.
     */
    override fun onStopped() {
        super.onStopped()
        if (config.code == WidgetType.XPanel_Dial_Vintage.code ||
            config.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            WeatherQueryManager.INSTANCE.removeWidget(appWidgetId)
        }
    }

    /**
     * 更新马卡龙时钟
     */
    private fun updateMacaronWidget() {
        // The local val shadows the nullable field and smart-casts it to non-null for the rest of
        // the method.
        val context = context ?: return
        //获取时钟widget
        val clockView = LayoutInflater.from(context).inflate(R.layout.view_widget_dial_macaron_22_1, null)
        //更新时钟数据
        dialViewLogic.updateDialInfo(clockView, context, config)
        //获取替换背景图片的widget
        val widgetView = createRemoteViews(
            context, R.layout.layout_widget_dial_macaron_22_1
        )
        // The filled dial view is turned into a bitmap because RemoteViews cannot carry an
        // inflated view directly.
        val resultBgBitmap = ShortcutWidgetHelper.captureWidgetBitmap(
            clockView, config
        )
        //更新背景
        widgetView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.ivBg,
            resultBgBitmap
        )
        // A tap anywhere on the root fires the intent built by createPendingIntent for this widget
        // id.
        widgetView.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView, createPendingIntent(context, appWidgetId)
        )

        // The widget layout is nested inside an animation container. Clearing the container first
        // means each update leaves it with exactly this one child rather than adding another.
        val containerViews = createRemoteViews(
            context, R.layout.layout_widget_anim_container_22
        )
        containerViews.removeAllViews(
            R.id.flAnimationContainer
        )
        containerViews.addView(
            R.id.flAnimationContainer,
            widgetView
        )
        // updateAppWidget sends the whole container, replacing whatever layout the widget showed
        // before.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(appWidgetId, containerViews)
    }

    /**
     * 更新太空人时钟
     */
    private fun updateTaikongrenWidget() {
        // Same pipeline as the Macaron style, with the Taikongren layouts.
        val context = context ?: return
        //获取时钟widget
        val clockView = LayoutInflater.from(context).inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        //更新时钟数据
        dialViewLogic.updateDialInfo(
            clockView, context, config
        )
        val widgetView = createRemoteViews(
            context, R.layout.layout_widget_dial_taikongren_22_1
        )
        val resultBgBitmap = ShortcutWidgetHelper.captureWidgetBitmap(
            clockView, config
        )
        //更新背景
        widgetView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.ivBg,
            resultBgBitmap
        )
        widgetView.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(
                context, appWidgetId
            )
        )
        val containerViews = createRemoteViews(
            context, R.layout.layout_widget_anim_container_22
        )
        // Cleared before adding for the same reason as in the Macaron renderer.
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(
            R.id.flAnimationContainer,
            widgetView
        )
        AppWidgetManager.getInstance(context)
            .updateAppWidget(appWidgetId, containerViews)
    }

    /**
     * Vintage order: dial info, then background, alpha and temperature from the
     * ClockWeatherConfig, all applied before the view is captured, so the bitmap shows every
     * setting.
     */
    private fun updateVintageClockWidget() {
        val context = this.context ?: return
        val dialView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_xpanel_vintage_clock_44_1,
            null
        )
        val dialCustomConfig = config.fromConfig<ClockWeatherConfig>(
            ClockWeatherConfig::class.java
        )
            ?: ClockWeatherConfig()
        dialViewLogic.updateDialInfo(
            dialView, context, config
        )
        dialViewLogic.updateBackground(
            dialView, context, config, dialCustomConfig
        )
        dialViewLogic.updateAlpha(
            dialView, context, config, dialCustomConfig
        )
        // This can be whatever the manager holds for this id, including nothing yet if no result
        // has arrived, and updateTemperature receives it unchanged.
        val locationWeather =
            WeatherQueryManager.INSTANCE.getWeather(
                appWidgetId
            )
        dialViewLogic.updateTemperature(
            dialView,
            context,
            config,
            dialCustomConfig,
            locationWeather
        )
        val widgetView = createRemoteViews(
            context, R.layout.layout_widget_xpanel_vintage_clock_44_1
        )
        // This style captures with renderViewBitmap and uses the 44 container, unlike the 22
        // styles.
        val resultBgBitmap = ShortcutWidgetHelper.renderViewBitmap(
            dialView, config
        )
        //更新背景
        widgetView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.bg,
            resultBgBitmap
        )
        widgetView.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(
                context, appWidgetId
            )
        )
        val containerViews = createRemoteViews(
            context, R.layout.layout_widget_anim_container_44
        )
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(
            R.id.flAnimationContainer,
            widgetView
        )
        AppWidgetManager.getInstance(
            context
        ).updateAppWidget(
            appWidgetId, containerViews
        )
    }

    /**
     * Broken Screen sets two images. The captured dial goes into bg, and a separately rendered
     * background-color image goes into ivBg.
     */
    private fun dialBrokenScreen() {
        val context = this.context ?: return
        val dialView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_xpanel_broken_screen_clock_22_1,
            null
        )
        // Falls back to a default ClockWeatherConfig when none is stored, so the temperature,
        // background color and alpha below use the defaults.
        val dialCustomConfig = config.fromConfig<ClockWeatherConfig>(
            ClockWeatherConfig::class.java
        )
            ?: ClockWeatherConfig()
        dialViewLogic.updateDialInfo(
            dialView, context, config
        )
        val locationWeather =
            WeatherQueryManager.INSTANCE.getWeather(
                appWidgetId
            )
        dialViewLogic.updateTemperature(
            dialView,
            context,
            config,
            dialCustomConfig,
            locationWeather
        )
        //使用窗口小部件作为背景
        val widgetView = createRemoteViews(
            context, R.layout.layout_widget_xpanel_broken_screen_clock_22_1
        )
        val resultBgBitmap = ShortcutWidgetHelper.captureWidgetBitmap(
            dialView, config
        )
        //更新背景
        widgetView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.bg,
            resultBgBitmap
        )

        // A separate template is inflated only to paint the configured background color on its
        // image view.
        val bgView = LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_22,
            null
        )
        val bgImage = bgView.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        BackgroundColorUpdater.applyBackgroundColor(
            context,
            bgImage,
            dialCustomConfig.backgroundColor
        ) {
        }
        // Only the image view is captured, using the configured alpha, so the transparency applies
        // to this background layer.
        val bitmap =
            ShortcutWidgetHelper.renderViewBitmap(
                bgImage, config, alpha = dialCustomConfig.alpha
            )
        widgetView.setImageViewBitmap(com.norvomex.qtbz.R.id.ivBg, bitmap)

        widgetView.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(
                context, appWidgetId
            )
        )
        // Wrapped in the 22 animation container and cleared first, like the other styles.
        val containerViews = createRemoteViews(
            context, R.layout.layout_widget_anim_container_22
        )
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(
            R.id.flAnimationContainer,
            widgetView
        )
        AppWidgetManager.getInstance(
            context
        ).updateAppWidget(
            appWidgetId, containerViews
        )
    }

    /**
     * The Simple style reads ClockCustomConfig and, when none is stored, uses createDefault for
     * this widget's code. It uses no weather and has no device-event redraw.
     */
    private fun updateSimpleDialWidget() {
        val context = this.context ?: return
        val clockView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_dial_simple_22_1, null)
        val clockCustomConfig = config.fromConfig<ClockCustomConfig>(
            ClockCustomConfig::class.java
        )
            ?: ClockCustomConfig.createDefault(
                config.code
            )
        dialViewLogic.updateDialInfo(
            clockView, context, config
        )
        // Text color, background and alpha are applied in this order before capture, so the bitmap
        // shows all three.
        dialViewLogic.updateTextColor(
            clockView, context, config, clockCustomConfig
        )
        dialViewLogic.updateBackground(
            clockView, context, config, clockCustomConfig
        )
        dialViewLogic.updateAlpha(
            clockView, context, config, clockCustomConfig
        )
        val widgetView = createRemoteViews(
            context, R.layout.layout_widget_dial_simple_22_1
        )
        val resultBgBitmap = ShortcutWidgetHelper.renderViewBitmap(
            clockView, config
        )
        //更新背景
        widgetView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.ivBg,
            resultBgBitmap
        )
        widgetView.setOnClickPendingIntent(com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(
                context, appWidgetId
            )
        )
        // Unlike the other styles, the widget layout is pushed directly with no animation
        // container.
        AppWidgetManager.getInstance(
            context
        ).updateAppWidget(
            appWidgetId, widgetView
        )
    }

    /**
     * Delivered on the main thread. Macaron and Taikongren redraw when a single decoded type is
     * among the changed types. Vintage needs all three of its types in one event, Broken Screen
     * redraws on every event, and the Simple style ignores events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                if (msg.changedTypes()
                        .contains(StringDecoder.decode(""))
                ) {
                    updateMacaronWidget()
                }
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (msg.changedTypes()
                        .contains(StringDecoder.decode(""))
                ) {
                    updateTaikongrenWidget()
                }
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                // containsAll means an event carrying only two of the three types causes no
                // Vintage redraw.
                if (msg.changedTypes().containsAll(
                        listOf(
                            StringDecoder.decode(""),
                            StringDecoder.decode(
                                ""
                            ),
                            StringDecoder.decode(
                                ""
                            )
                        )
                    )
                ) {
                    updateVintageClockWidget()
                }
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // There is no changed-type check here, so every device status event redraws this
                // style.
                dialBrokenScreen()
            }
        }
    }

}
