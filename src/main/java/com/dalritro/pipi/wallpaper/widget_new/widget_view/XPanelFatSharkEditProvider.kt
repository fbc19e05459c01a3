/*
 * Live edit preview for the fat-shark XPanel widget. It holds an XPanelConfig read from dataHolder
 * and offers text colour, background colour and alpha as edit options. Each edit is written into
 * the config and also applied to the view through XPanelFatSharkLogic. On attach, the stored
 * values are replayed through the same setters the editor calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

class XPanelFatSharkEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    private val logic = XPanelFatSharkLogic()

    /**
     * Built on first use. When fromConfig returns null, XPanelConfig.createDefault for this
     * widget's code is used instead, so the setters below always have an object to write into.
     */
    private val config by lazy {
        dataHolder.let {
            it.fromConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(it.code)
        }
    }

    override fun getTitleText(): String {
        // Returns the whole config as Gson JSON rather than a readable title, so the text reflects
        // every edit stored in config so far.
        return GsonUtils.toJson(config)
    }

    override fun isValidName(name: String): Boolean {
        return true
    }

    /**
     * Here the row count carries the background alpha. After the base class handles it, the value
     * is saved in config.alpha and applied to the view.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        logic.setBackgroundAlpha(view, count)
    }

    override fun setColor(color: ColorBean) {
        this.config.textColor = color
        logic.updateTextColors(color, dataHolder)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val list = ArrayList<EditConfig>()
        list.add(EditConfig.TextColor(this.config.textColor))
        list.add(EditConfig.BackgroundColor(this.config.backgroundColor))
        list.add(EditConfig.Alpha(this.config.alpha))
        return list
    }


    /**
     * The text views are collected and the widget refreshed first. Only then are the stored text
     * colour, background and alpha reapplied, each through its normal setter, which also writes it
     * back into config unchanged.
     */
    override fun onAttach(context: Context) {
        logic.collectTextViews(view)
        logic.refreshWidget(view, dataHolder)
        setColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }

    /**
     * Codes 42 and 44 get their own preview layouts. Any other name, including an unknown one,
     * falls back to the 22 layout.
     */
    override fun getLayoutId(name: String): Int {
        return when (name) {
            WidgetType.XPanel_Fat_Shark_42.code -> {
                R.layout.view_widget_xpanel_fat_shark_42_1_preview
            }

            WidgetType.XPanel_Fat_Shark_44.code -> {
                R.layout.view_widget_xpanel_fat_shark_44_1_preview
            }

            else -> {
                R.layout.view_widget_xpanel_fat_shark_22_1_preview
            }
        }
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        logic.updateBackgroundColor(view, choose, dataHolder)
    }

}
