/*
 * Drives the editable preview of a dinosaur-themed panel widget. It hands the view work to an
 * XPanelDinosaurLogic and keeps the XPanelConfig that the setters write into. The config is loaded
 * lazily from the data holder on first use, falling back to a default for the holder's code.
 * onAttach collects text views and refreshes the view through the logic, then reapplies the saved
 * text color, background and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

class XPanelDinosaurEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    private val logic = XPanelDinosaurLogic()

    /**
     * Resolved on first access rather than at construction, so the data holder is read only when a
     * setter, getTitleText, getEditConfigs or onAttach first needs config.
     */
    private val configLazy = lazy {
        getDataHolder().fromConfig(XPanelConfig::class.java) ?: XPanelConfig.create(getDataHolder().code)
    }

    private val config by configLazy

    override fun getTitleText(): String = GsonUtils.toJson(config)

    /**
     * The row count doubles as the background alpha: it is stored in config and applied to the
     * view through the logic.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        logic.setBackgroundColor(getView(), count)
    }

    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, getDataHolder())
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun onAttach(context: Context) {
        logic.collectTextViews(getView())
        // Refresh runs before the saved styling, so the color, background and alpha calls below
        // are applied after it.
        logic.refresh(getView(), getDataHolder())
        setColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun isValidName(name: String): Boolean = true

    /**
     * Any code other than the 42 and 44 variants maps to the 22 layout.
     */
    override fun getLayoutId(code: String): Int {
        return if(code ==  WidgetType.XPanel_Dinosaur_42.code){
            R.layout.view_widget_xpanel_dinosaur_42_1
        }else if(code ==  WidgetType.XPanel_Dinosaur_44.code){
            R.layout.view_widget_xpanel_dinosaur_44_1
        }else{
            R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    override fun setBackgroundChoose(bean: BackgroundColorChoose) {
        config.backgroundColor = bean
        logic.updateBackgroundColor(getView(), bean, getDataHolder())
    }
}
