/*
 * Shows an editable preview of the Alipay or WeChat quick-start widget, backed by a
 * QuickStartCustomConfig loaded from dataHolder or defaulted for the widget code. Each setter
 * writes its value into the config and then asks viewLogic to update the view, so the config and
 * the preview change together. onAttach binds viewLogic first and then replays the stored text
 * color, alpha and background through those setters. The layout is picked from the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

/**
 * 支付宝或微信快速链接组件的编辑界面实现，用于处理支付宝或微信快速链接组件的属性编辑和显示逻辑
 * 
 * 功能特点：
 * - 管理快速链接组件的透明度、背景颜色和文本颜色
 * - 提供支付宝和微信应用的快速链接功能
 * - 处理不同尺寸组件的布局适配
 * - 支持背景和文本颜色的实时预览
 * - 管理组件配置的序列化和反序列化
 * - 通过ViewLogic处理复杂的UI逻辑
 * 
 * 与其他类的交互：
 * - 继承BaseWidgetView，获得基础的组件编辑功能
 * - 使用QuickStartAlipayOrWeChatViewLogic处理业务逻辑
 * - 使用QuickStartCustomConfig管理组件配置
 * - 提供EditConfig列表用于配置管理
 */
class QuickStartAlipayOrWeChatEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
    
    /** 延迟加载配置对象，从dataHolder获取或创建默认配置 */
    private val configLazy = lazy {
        // A single instance shared by all setters and by getTitleText, created on first access.
        dataHolder.fromConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createDefault(dataHolder.code)
    }
    /** 配置对象的便捷访问属性 */
    private val config: QuickStartCustomConfig
        get() = configLazy.value
    
    /** 默认配置，设置背景时作为默认背景颜色传入 */
    private val defaultConfig: QuickStartCustomConfig = QuickStartCustomConfig.createDefault(info.code)
    
    /** 视图逻辑处理器，负责处理复杂的UI逻辑和视图操作 */
    private val viewLogic: QuickStartAlipayOrWeChatViewLogic = QuickStartAlipayOrWeChatViewLogic()
    
    override fun getTitleText(): String {
        return GsonUtils.toJson(config)
    }
    
    /**
     * 设置行数（透明度），更新配置和视图透明度
     * 这里的行数参数实际上是透明度值
     * @param rowCount 透明度值（实际上是透明度值）
     */
    override fun setRowCount(rowCount: Int) {
        super.setRowCount(rowCount)
        // The row-count hook carries the alpha value, which is stored in config.alpha and applied
        // as background alpha.
        config.alpha = rowCount
        viewLogic.updateBackgroundAlpha(view, rowCount)
    }
    
    /**
     * 设置颜色，更新配置和文本颜色
     * @param colorBean 颜色信息
     */
    override fun setColor(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(view, colorBean)
    }
    
    /**
     * 获取编辑配置列表，返回背景颜色、透明度和文本颜色的配置
     * @return 编辑配置列表
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
    
    /**
     * 附加到窗口时的回调
     * @param context 上下文对象
     */
    override fun onAttach(context: Context) {
        // 使用ViewLogic绑定视图
        viewLogic.bind(context, view, dataHolder)
        
        // 应用配置到视图
        setColor( config.textColor)
        // Passing the stored alpha through setRowCount also reaches super.setRowCount and writes
        // the same value back into config.
        setRowCount(config.alpha)
        setBackgroundChoose( config.backgroundColor)
    }
    
    /**
     * 获取组件布局ID
     * @param widgetCode 组件代码
     * @return 布局资源ID
     */
    override fun getLayoutId(widgetCode: String): Int {
        return when {
            // Alipay and WeChat share each layout; the 42 and 44 codes get their own layouts, and
            // any other code, including an unknown one, falls back to the 22 layout.
            widgetCode == WidgetType.Quick_Start_Alipay_42.code || widgetCode == WidgetType.Quick_Start_WeChat_42.code ->
                R.layout.view_widget_quick_start_alipay_or_wechat_42
            widgetCode == WidgetType.Quick_Start_Alipay_44.code || widgetCode == WidgetType.Quick_Start_WeChat_44.code ->
                R.layout.view_widget_quick_start_alipay_or_wechat_44
            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }
    
    /**
     * 设置背景颜色选择，更新配置和背景颜色
     * @param colorChoose 背景颜色选择
     */
    override fun setBackgroundChoose(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        // The default config's background is passed along with the user's choice, for viewLogic to
        // use.
        viewLogic.updateBackground(view, colorChoose, defaultConfig.backgroundColor)
    }
}
