/*
 * Binds a memorial-day widget's stored config to its view and applies editor changes to it. The
 * config is read lazily from dataHolder, or built as the default for the widget code, and each
 * editor setter writes one field and then asks MemorialDayViewLogic to redraw only that part of
 * the view. onAttach draws text, background, text color and alpha from the current config, and
 * onAttachedToWindow sends a tracking event describing the memorial setting.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WidgetInfo

class MemorialEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    /**
     * Parsed on first use; if fromConfig returns null, the default for this widget code is used
     * instead, so config is never null afterwards.
     */
    private val configLazy = lazy {
        dataHolder.fromConfig(MemorialDayConfig::class.java) ?:
        MemorialDayConfig.createDefault(dataHolder.code)
    }

    private val config by configLazy

    private val viewLogic = MemorialDayViewLogic()

    // 2x2 widgets use the small layout, known 4x2 widgets the wide one
    override fun getLayoutId(code: String): Int = when (code) {
        WidgetType.Memorial_Cute_Rabbit_22.code,
        WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
        WidgetType.Memorial_Cute_Rabbit_42.code,
        WidgetType.Memorial_Love_42.code,
        WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
        else -> R.layout.view_widget_memorial_day_custom_22_1
    }

    /**
     * Returns the whole config serialized by Gson rather than display text, so the caller receives
     * every edited field.
     */
    override fun getTitleText(): String = GsonUtils.toJson(config)

    /**
     * The incoming value is stored as the background alpha, and only the alpha is redrawn.
     */
    override fun setRowCount(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(view, view.context, config)
    }

    /**
     * Only the title text is redrawn here; the other aspects are redrawn by their own setters.
     */
    override fun dismissEditor() {
        viewLogic.updateTitleText(view, view.context, config)
    }

    override fun refresh() {
        viewLogic.updateTitleText(view, view.context, config)
    }

    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, view.context, config)
    }
    /**
     * Built fresh on each call, so the entries reflect the config values at the moment of the
     * call.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )

    override fun onAttach(context: Context) {
        // A new default config is passed so updateBackground has a fallback background for this
        // widget code.
        val defCfg = MemorialDayConfig.createDefault(dataHolder.code)
        viewLogic.updateTitleText(view, context, config)
        viewLogic.updateBackground(view, context, config, defCfg)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateBackgroundAlpha(view, context, config)
    }

    override fun onAttachedToWindow() {
        // cycleTime 1, 2 and 3 each pick their own label; any other value, 0 included, takes the
        // else branch.
        val tradition = when (config.memorialSetting.cycleTime) {
            1 -> {
                StringDecoder.decode("")
            }
            2 -> {
                StringDecoder.decode("")
            }
            3 -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
        // Filled only when cycleTime is 0, split on whether daysLeft is positive, so a daysLeft of
        // 0 takes the second branch; every other cycleTime sends an empty string.
        val 天数设置请单独用一个参数去表示 = when (config.memorialSetting.cycleTime) {
            0 -> {
                val count = viewLogic.daysLeft
                if (count > 0) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            }
            else -> ""
        }
        // report the memorial setting chosen for this widget
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                rowType = tradition,
                rowCount = 天数设置请单独用一个参数去表示,
                source = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                widgetCode = dataHolder.code
            )
        )
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default is built on each change and serves as the fallback when the chosen
        // background is drawn.
        val default = MemorialDayConfig.createDefault(dataHolder.code)
        viewLogic.updateBackground(view, view.context, config, default)
    }
}
