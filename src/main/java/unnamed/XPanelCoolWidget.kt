/*
 * A widget view that keeps an XPanelConfig (text colour, background colour, alpha) and sends each
 * edit to XPanelCoolViewLogic. It lists the current values as editor entries and returns the whole
 * config as JSON in place of a title. onAttach binds the view logic, replaces the default config
 * with a stored one if present, and reapplies the colours.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(info: WidgetInfo) : BaseWidgetView(info) {

    /**
     * Accepts any name.
     */
    override fun isValidName(to: String): Boolean = true

    private val viewLogic = XPanelCoolViewLogic(info)
    private var config = XPanelConfig.createDefault(info.code)

    /**
     * The serialized config changes with every edit, so this text always reflects the current
     * settings.
     */
    override fun getTitleText(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The row count is reused as the background alpha: it is stored in config and sent to the view
     * logic.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        viewLogic?.updateBackgroundAlpha(count)
    }

    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Binding must come before refresh. A null from fromConfig keeps the default built from
     * info.code. The colour setters both store the value and update the view.
     */
    override fun onAttach(context: Context) {
        viewLogic.bind(getView(), getDataHolder())
        viewLogic.refresh()

        getDataHolder().fromConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        setColor(config.textColor)
        setBackgroundChoose(config!!.backgroundColor)
    }

    /**
     * Any type code other than the two listed falls back to the 22 layout.
     */
    override fun getLayoutId(type: String): Int = when (type) {
        WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
        WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
        else -> R.layout.layout_widget_xpanel_cool_22_1_preview
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }
}
