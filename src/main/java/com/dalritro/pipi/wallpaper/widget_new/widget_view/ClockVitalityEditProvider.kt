/*
 * Shows and edits a clock widget's style, backed by a config that is loaded lazily from dataHolder
 * or, if that yields null, built as the default for the widget's code. onAttach collects the
 * layout's text views and pushes every stored value through the setters, which also draw the
 * weekday image. Each setter then writes its value into the shared config before updating the
 * view, and getTitleText serializes that config as JSON.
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
import java.util.Calendar

class ClockVitalityEditProvider(widget: WidgetInfo) : BaseWidgetView(widget) {

    private val textViews: MutableList<TextView> = mutableListOf()
    /**
     * Built once on first access, so later setter writes to config persist across all methods.
     */
    private val configLazy = lazy {
        dataHolder.fromConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(widget.code)
    }
    private val config: ClockCustomConfig by configLazy

    // Default config for the widget's code; the color callbacks read from this one
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.createDefault(widget.code)


    override fun getTitleText(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * rowCount is stored as config.alpha; if ivBg is absent only the config changes.
     */
    override fun setRowCount(rowCount: Int) {
        super.setRowCount(rowCount)
        config.alpha = rowCount
        getView().findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)?.let {
            BackgroundAlphaSetter.setBackgroundAlpha(it, rowCount)
        }
    }

    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach {
            // The lambda, if TextColorUpdater invokes it, falls back to the default config's text
            // color.
            TextColorUpdater.setTextColor(it, bean) {
                it.setTextColor(defaultConfig.textColor.color)
            }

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
        // Clearing first keeps repeated attaches from collecting each view twice, which would make
        // setColor update it twice.
        textViews.clear()
        ShortcutWidgetHelper.collectTextViews(getView(), textViews)
        // Reapplying stored values writes them back into config unchanged while refreshing the
        // views.
        setBackgroundChoose(config.backgroundColor)
        setColor(config.textColor)
        setRowCount(config.alpha)
        setAnimated(config.is24HourFormat)
        // DAY_OF_WEEK runs 1 to 7 (Sunday is 1) and becomes the suffix of a resource name;
        // getIdentifier returns 0 when no such resource exists, leaving the image untouched.
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        context.resources.getIdentifier(
            StringDecoder.decode("") +
                    "$weekDay", StringDecoder.decode(""), context.packageName
        ).let {
            if (it != 0) {
                getView().findViewById<ImageView>(R.id.ivWeekDay).setImageResource(it)
            }
        }
    }

    override fun setAnimated(isAnimate: Boolean) {
        super.setAnimated(isAnimate)
        // isAnimate is stored as is24HourFormat, and setting one pattern on both TextClock formats
        // makes it independent of the system 24-hour setting.
        config.is24HourFormat = isAnimate
        getView().findViewById<TextClock>(R.id.textClock2)?.let {
            val format = if (dataHolder.code == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decode(if (isAnimate) "" else "")
            } else {
                StringDecoder.decode(if (isAnimate) "" else "")
            }
            it.format12Hour = format
            it.format24Hour = format
        }
    }

    override fun getLayoutId(code: String): Int {
        // Any code other than Clock_Vitality_42 gets the 22 layout.
        if (code == WidgetType.Clock_Vitality_42.code) {
            return R.layout.layout_widget_clock_vitality_42_1
        }
        return R.layout.layout_widget_clock_vitality_22_1
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        getView().apply {
            // config is updated even when ivBg is missing and nothing is drawn.
            val ivBg = findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) ?: return
            BackgroundColorUpdater.setBackgroundChoose(context, ivBg, choose) {
                ivBg.setImageResource(defaultConfig.backgroundColor.resId)
            }

        }

    }


}
