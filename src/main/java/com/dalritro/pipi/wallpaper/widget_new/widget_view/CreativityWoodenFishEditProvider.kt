/*
 * Drives the editor preview of a wooden-fish widget. The widget code selects the layout, and the
 * WoodenFishPreview view inside it receives each edit: click text, text and background colors,
 * sound label and the auto-click flag. Edits are written into a lazily loaded WoodenFishConfig,
 * which getTitleText serializes to JSON. Both color setters pass the chosen color to the preview
 * along with the default color for the same widget code. When the view is attached to a window, it
 * reports an event with the current effect, sound, auto-click state, display source and widget
 * code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.QuickStartAppListener
import unnamed.StringDecoder
import unnamed.WidgetInfo

class CreativityWoodenFishEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {
    /**
     * Loaded once from stored data; a null result falls back to the defaults for this widget code.
     */
    private val lazyConfig by lazy {
        dataHolder.fromConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(
            dataHolder.getCode()
        )
    }
    /**
     * The lookup runs once on first use; every later preview call reuses the same view instance.
     */
    private val lazyPreview: WoodenFishPreview by lazy {
        view.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }

    override fun getLayoutId(code: String): Int {
        // There are two sizes for each listed variant; any code not listed here falls to the else
        // branch.
        return when (code) {
            WidgetType.Creativity_WoodenFish2_22.code -> {
                R.layout.view_widget_woodenfish2_preview_22
            }

            WidgetType.Creativity_WoodenFish2_42.code -> {
                R.layout.view_widget_woodenfish2_preview_42
            }

            WidgetType.Creativity_WoodenFish_42.code -> {
                R.layout.view_widget_woodenfish_preview_42
            }

            else -> {
                R.layout.view_widget_woodenfish_preview_22
            }
        }


    }

    override fun onAttach(context: Context) {
        // The preview receives both the saved config and the defaults for the same code.
        val data = WoodenFishConfig.createDefault(dataHolder.getCode())
        lazyPreview.applyConfig(lazyConfig, data)
    }

    override fun getTitleText(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    // 设置自动点击
    override fun setLocked(locked: Boolean) {
        // autoClick
        lazyPreview.setAutoClick(lazyConfig.autoClick.auto)
    }
    //设置点击文案
    override fun refresh() {
        // Only this method pushes click text to the preview, so text edits appear once refresh
        // runs.
        lazyPreview.setText(lazyConfig.clickText.text)
    }

    override fun setRowCount(rowCount: Int) {
    }

    //文案颜色
    override fun setColor(bean: ColorBean) {
        // The config is updated first, so getTitleText's JSON includes the new color even if the
        // preview call fails.
        lazyConfig.textColor = bean
        val config1: WoodenFishConfig =
            WoodenFishConfig.createDefault(dataHolder.getCode())
        // The preview receives both the chosen color and the code's default text color.
        lazyPreview.setTextColors(bean, config1.textColor)
    }
    //设置label
    override fun setLabel(label: String) {
        lazyPreview.setSound(label)
    }

    override fun setCallback(callback: QuickStartAppListener) {
    }

    /**
     * The first four entries are config fields that already are EditConfig values; only the two
     * colors are wrapped. List order follows this call.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            lazyConfig.clickText,
            lazyConfig.specialEffects,
            lazyConfig.sound,
            lazyConfig.autoClick,
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.TextColor(lazyConfig.textColor)
        )
    }



    override fun onAttachedToWindow() {
        //打点
        val trackCode = StringDecoder.decode("")
        val param1 = StringDecoder.decode("")
        val param2 = StringDecoder.decode("")
        val param3 = StringDecoder.decode("")
        val param4 =
            lazyConfig.specialEffects.effectName
        val param5 = lazyConfig.sound.soundName
        // The auto-click flag picks which of two decoded labels goes into the event.
        val param6 = StringDecoder.decode(if (lazyConfig.autoClick.auto) "" else "")
        val widgetState =
            WidgetDetailAct.getCurrentWidgetState()
        // The state or its weak activity reference may be null, for example after the activity is
        // collected; the source then falls back to an empty string.
        val act = widgetState?.weakAct?.get()
        val param7 = act?.resolveDisplayCode() ?: ""
        val param9 = dataHolder.getCode()
        EventTracker3.track(
            trackCode,
            EventTracker3.buildParams(
                param1,
                param2,
                param3,
                param4,
                param5,
                param6,
                source = param7,
                widgetCode = param9
            )
        )
    }

    // 设置背景色
    override fun setBackgroundChoose(bean: BackgroundColorChoose) {
        lazyConfig.backgroundColor = bean
        val config = WoodenFishConfig.createDefault(dataHolder.getCode())
        // Same pattern as setColor: the chosen background is paired with the default one for this
        // code.
        lazyPreview.setBackgroundColors(bean, config.backgroundColor)
    }
}
