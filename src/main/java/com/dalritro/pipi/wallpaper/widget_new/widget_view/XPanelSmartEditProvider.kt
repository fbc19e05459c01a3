/*
 * Shows an editable preview of the smart widget, built from an avatar, a text and battery status,
 * with its config loaded lazily and changed in place by each setter. onAttach first looks up
 * smartView and then replays the config through showDialog, refresh, setColor, setBackgroundChoose
 * and setRowCount. Every smartView call uses a safe call, so calls made before onAttach only
 * update the config. onAttachedToWindow reports the avatar type, the page and the text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * XPanelSmart组件的编辑提供者。
 */
class XPanelSmartEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {

    /**
     * Stays null until onAttach finds it in the inflated layout.
     */
    var smartView: XPanelSmartView? = null

    // 懒加载配置，读取不到时使用默认值
    private val config by lazy {
        // Unlike the weather widget, the fallback default does not depend on the widget code.
        dataHolder.fromConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.defaultConfig()
    }

    /**
     * Builds the avatar picker list: two special entries with itemType -1 and 0, then one itemType
     * 1 entry for each CustomAvatarEnum constant, in values() order. With N constants, the list
     * has N + 2 entries.
     */
    override fun getAvatarBeans(): java.util.ArrayList<CustomAvatarBean> {
        val customAvatarBeans = arrayOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        val root = arrayListOf(*customAvatarBeans)
        CustomAvatarEnum.values().forEach {
            root.add(
                CustomAvatarBean(
                    resName = it.resName, resId = it.resId, itemType = 1
                )
            )
        }
        return root
    }

    override fun getTitleText(): String { return GsonUtils.toJson(config) }

    override fun setRowCount(alpha: Int) {
        super.setRowCount(alpha)
        config.alpha = alpha
        // The background ImageView id comes from a different R class than the layout id.
        val backgroundView = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        BackgroundAlphaSetter.setAlpha(backgroundView , config.alpha)
    }

    override fun refresh() {
        super.refresh()
        // Pushes the current config text into the view.
        smartView?.setText(config.text.text)
    }

    override fun setColor(bean: ColorBean) {
        super.setColor(bean)
        config.textColor = bean
        // The config keeps the bean even when it is disabled. In that case the view shows the
        // default config's text color instead of bean.color.
        val defaultConfig = XPanelSmartConfig.defaultConfig()
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else smartView?.setTextColor(bean.color)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
    override fun onAttach(context: Context) {
        // Must run first, because every later call here goes through smartView.
        smartView = view.findViewById<XPanelSmartView>(R.id.smartView)
        showDialog()
        refresh()
        setColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)

        // The battery value is read once at attach time from getCount().
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        smartView?.setBattery(deviceStatus.getCount())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val avatarConfig = config.avatar.customAvatarBean
        // 按头像类型区分上报的来源模板
        val s = when {
            avatarConfig.resName == CustomAvatarEnum.Default.resName -> StringDecoder.decode("")
            avatarConfig.itemType == -1 -> StringDecoder.decode("")
            avatarConfig.itemType == 0 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                s,
                WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                config.text.text,
                dataHolder.code
            )
        )
    }

    override fun showDialog() {
        super.showDialog()
        val avatarConfig = config.avatar.customAvatarBean
        // Applies the stored avatar to the view after the base dialog handling.
        smartView?.setAvatar(avatarConfig)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose

        // 更新背景颜色
        val bg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        val defaultConfig = XPanelSmartConfig.defaultConfig()
        // The lambda sets the default config's background resource on bg. BackgroundColorUpdater
        // decides whether to call it.
        BackgroundColorUpdater.update(view.context, bg, config.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Every widget code uses the same layout.
        return R.layout.view_widget_xpanel_smart_42_1
    }
}
