/*
 * Live edit preview for the XPanel iOS-style widgets, including the AppleWatch dial. For the
 * AppleWatch code it loads an XPanelAppleWatchConfig with an avatar choice; for other codes it
 * loads a plain XPanelConfig. Edits to background, alpha and text colour go to the base class,
 * then into the config, then onto the view through XPanelIOSStyleLogic. On attach, the AppleWatch
 * variant opens the avatar dialog and then replays the stored settings. When it is attached to a
 * window, it reports an event that describes the chosen avatar kind.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WidgetInfo

class XPanelIOSStyleEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    private val logic = XPanelIOSStyleLogic()

    /**
     * The widget code decides the config class. AppleWatch uses the no-argument
     * XPanelAppleWatchConfig when nothing is stored; every other code uses
     * XPanelConfig.createDefault.
     */
    private val config by lazy {
        dataHolder.let {
            if (it.code == WidgetType.XPanel_Dial_AppleWatch.code) {
                it.fromConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
            } else {
                it.fromConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(it.code)
            }
        }
    }

    /**
     * The list always starts with two fixed entries, of itemType -1 and 0. It then gets one
     * itemType-1 entry per AppWatchEnum value other than Default. For example, an enum holding
     * Default plus three faces yields five items.
     */
    override fun getAvatarBeans(): java.util.ArrayList<CustomAvatarBean> {
        val avatars =
            arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        AppWatchEnum.values().forEach {
            if (it != AppWatchEnum.Default) {
                avatars.add(
                    CustomAvatarBean(
                        resName = it.resName,
                        resId = it.resId,
                        itemType = 1
                    )
                )
            }
        }
        return avatars
    }

    override fun getTitleText(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The row count carries the background alpha and is stored in config.alpha.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        logic.updateBackgroundAlpha(view, count)
    }

    override fun setColor(color: ColorBean) {
        super.setColor(color)
        this.config.textColor = color
        logic.updateColorTheme(view, color, dataHolder)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val list = ArrayList<EditConfig>()
        // The avatar option is listed first, and only when both the code and the runtime config
        // class are AppleWatch. The other three options follow in a fixed order.
        if (dataHolder.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            list.add((config as XPanelAppleWatchConfig).avatar)
        }
        list.add(EditConfig.BackgroundColor(this.config.backgroundColor))
        list.add(EditConfig.Alpha(this.config.alpha))
        list.add(EditConfig.TextColor(this.config.textColor))
        return list
    }


    override fun onAttach(context: Context) {
        logic.collectTextViews(view)
        logic.refreshWidget(view, dataHolder)
        // Only the AppleWatch dial opens the avatar dialog here, which also redraws the avatar
        // from config. The stored background, alpha and text colour are then reapplied in that
        // order.
        if (dataHolder.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            showDialog()
        }
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
        setColor(config.textColor)
    }

    /**
     * Apple_Color_42 and any unmatched name share the same colour layout; only the AppleWatch dial
     * gets a separate preview layout.
     */
    override fun getLayoutId(name: String): Int {
        return when (name) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                R.layout.view_widget_xpanel_color_42_1
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {
                R.layout.view_widget_xpanel_applewatch_22_1_preview
            }

            else -> {
                R.layout.view_widget_xpanel_color_42_1
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (dataHolder.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // The avatar's itemType selects the event's type label: 0 and 1 each have their own
            // label, and any other value, such as the -1 entry, shares a third one.
            val state = (config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType

            val type = when (state) {
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            }
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    scene = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    area = StringDecoder.decode(""),
                    slot = StringDecoder.decode(""),
                    typeName = type,
                    foregroundName = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                    pageName = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                    widgetCode = dataHolder.code
                )
            )
        }
    }

    override fun showDialog() {
        super.showDialog()
        // After the base dialog logic runs, the avatar on the view is refreshed from the current
        // config.
        logic.updateAvatar(view, config, dataHolder)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        this.config.backgroundColor = choose
        logic.updateBackgroundColor(view, choose, dataHolder)
    }
}
