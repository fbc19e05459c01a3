/*
 * Drives one battery widget preview: the widget's code picks a layout and a set of editable
 * options, and a BatteryCustomConfig holds the user's text colour, background colour and alpha.
 * Each setter writes its value into that config and forwards the same value to BatteryViewLogic,
 * which updates the views. getTitleText returns the config serialized as JSON. onAttach first
 * gives the logic the root view, then refreshes the battery level and replays any saved config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class BatteryWidget(widgetBean: WidgetBean2) : BaseWidgetView(widgetBean) {

    /**
     * Starts from the defaults BatteryCustomConfig builds for this code; onAttach replaces it when
     * a saved config exists.
     */
    private var customConfig = BatteryCustomConfig.fromCode(dataHolder.code)
    private val batteryLogic = BatteryViewLogic(widgetBean)

    override fun isValidName(name: String): Boolean {
        // Only the pill code is accepted, although other codes below still get layouts and edit
        // options.
        return name == WidgetType.XPanel_Pill.code
    }

    override fun getTitleText(): String {
        return GsonUtils.toJson(customConfig)
    }

    override fun setRowCount(rowCount: Int) {
        super.setRowCount(rowCount)
        // The row count is stored as the config's alpha, so the Alpha edit option later shows this
        // value.
        customConfig.alpha = rowCount
        batteryLogic.updateBackgroundLevel(rowCount)
    }

    override fun setColor(bean: ColorBean) {
        customConfig.textColor = bean
        batteryLogic.updateTextColor(bean)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val code = dataHolder.code
        return when (code) {
            // Each code offers only the options its layout uses. For example, Expression_12 gets
            // background colour and alpha but no text colour, and unknown codes get none.
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code -> {
                listOf(EditConfig.TextColor(customConfig.textColor))
            }

            WidgetType.XPanel_Pill.code -> {
                listOf(
                    EditConfig.TextColor(customConfig.textColor),
                    EditConfig.BackgroundColor(customConfig.backgroundColor)
                )
            }

            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> {
                listOf(
                    EditConfig.BackgroundColor(customConfig.backgroundColor),
                    EditConfig.Alpha(customConfig.alpha),
                )
            }

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                listOf(
                    EditConfig.TextColor(customConfig.textColor),
                    EditConfig.BackgroundColor(customConfig.backgroundColor),
                    EditConfig.Alpha(customConfig.alpha),
                )
            }

            else -> emptyList()
        }
    }

    override fun onAttach(context: Context) {
        batteryLogic.rootView = rootView
        // The root view is set before any update call so the logic works on the current view.
        batteryLogic.updateBatteryLevel()
        // A saved config replaces the defaults, and both colours are pushed through the setters so
        // the views match it. Its alpha stays in the config without a view update here.
        dataHolder.fromConfig(BatteryCustomConfig::class.java)?.let {
            customConfig = it
            setColor(it.textColor)
            setBackgroundChoose(customConfig.backgroundColor)
        }
    }

    override fun getLayoutId(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        customConfig.backgroundColor = choose
        batteryLogic.updateBackgroundColor(choose)
    }
}
