/*
 * Drives the editable preview of a clock widget. The saved ClockCustomConfig, or a default for the
 * widget code, is applied to the inflated view on attach. Each edit callback then changes that
 * config, so getTitleText serializes whatever edits have been made. Every setter writes its value
 * into config before touching the view, and getEditConfigs reports those current values. onAttach
 * must collect the text views before setColor runs, because setColor only recolors views already
 * collected.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

class ClockKulomiEditProvider(appWidgetPo: WidgetInfo) : BaseWidgetView(appWidgetPo) {

    /**
     * Resolved on first use from the saved config, falling back to the code's defaults; every
     * setter mutates this one instance.
     */
    private val config by lazy {
        dataHolder.fromConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(appWidgetPo.code)
    }
    
    // Default config for this widget code; the color callbacks read from it
    private val baseConfig = ClockCustomConfig.createDefault(appWidgetPo.code)
    
    /**
     * Filled by onAttach; setColor reaches only the views present here.
     */
    private val textViews = ArrayList<TextView>()

    override fun getTitleText(): String {
        // Returns the live config as JSON, including edits not yet saved.
        return GsonUtils.toJson(config)
    }

    override fun setRowCount(progress: Int) {
        super.setRowCount(progress)
        // Progress is stored as the background alpha; the view step is skipped when the layout has
        // no ivBg.
        config.alpha = progress
        view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.let {
            BackgroundAlphaSetter.applyAlpha(it, progress)
        }
    }

    override fun setColor(color: ColorBean) {
        config.textColor = color
        // If the updater invokes the fallback, this view reverts to the default text color instead
        // of the chosen one.
        textViews.forEach { textView ->
            TextColorUpdater.updateTextColor(textView, color, {
                textView.setTextColor(baseConfig.textColor.color)
            })
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun onAttach(context: Context) {
        // Cleared first so a repeated attach does not keep views from an earlier inflation or
        // recolor the same view twice.
        textViews.clear()
        ShortcutWidgetHelper.collectTextViews(view, textViews)
        
        // Replays each stored value through its setter so the preview opens in the saved state;
        // the setters write the same values back.
        setBackgroundChoose(this.config.backgroundColor)
        setColor(this.config.textColor)
        setRowCount(this.config.alpha)
        setAnimated(this.config.is24HourFormat)
        
        // Only the 42 layout shows the weekday name, and it is set once here, not refreshed later.
        if (dataHolder.code == WidgetType.Clock_Kulomi_42.code) {
            view.findViewById<TextView>(R.id.textClock3).setText(ShortcutWidgetHelper.getWeekdayName())
        }
    }

    override fun setAnimated(isAnimated: Boolean) {
        super.setAnimated(isAnimated)
        this.config.is24HourFormat = isAnimated
        view.findViewById<TextClock>(R.id.textClock1)?.let { textClock ->
            val format = StringDecoder.decode(if (isAnimated) "" else "")
            textClock.format12Hour = format
            textClock.format24Hour = format
        }
    }

    override fun getLayoutId(code: String): Int {
        // Any code other than Clock_Kulomi_42 falls through to the 22 layout.
        return if (code == WidgetType.Clock_Kulomi_42.code) {
            R.layout.layout_widget_clock_kulomi_42_1
        } else {
            R.layout.layout_widget_clock_kulomi_22_1
        }
    }

    override fun setBackgroundChoose(chooseBean: BackgroundColorChoose) {
        this.config.backgroundColor = chooseBean
        val context = view.context
        view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.let { iv ->
            BackgroundColorUpdater.updateBackground(context, iv, chooseBean, {
                // Fallback restores the default background drawable for this widget code.
                iv.setImageResource(baseConfig.backgroundColor.resId)
            })
        }
    }
}
