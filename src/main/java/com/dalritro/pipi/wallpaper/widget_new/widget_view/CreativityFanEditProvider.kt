/*
 * Builds the edit-time preview for the fan creativity widget. It picks a layout and three fan
 * images from the widget code, and keeps one CreativityConfig whose background and alpha the
 * editor changes. onAttach replays the stored background and alpha through setBackgroundChoose and
 * setRowCount. Both of those write into the same config before they update ivBg, so getTitleText
 * always serializes the latest edits. defaultConfig is never changed and only supplies the
 * fallback background image.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.StringDecoder
import unnamed.WidgetInfo

class CreativityFanEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {

    // 已保存的配置，没有则按组件类型取默认配置
    private val config: CreativityConfig by lazy {
        // Loaded on first access, so saved data is read once per instance, and every later edit
        // mutates this same object.
        dataHolder.fromConfig(CreativityConfig::class.java) ?: CreativityConfig.createDefault(dataHolder.code)
    }
    /**
     * Built eagerly and never written to. Its background resId is the fallback used by
     * setBackgroundChoose.
     */
    private val defaultConfig: CreativityConfig = CreativityConfig.createDefault(dataHolder.code)

    /**
     * 配置序列化为 JSON
     */
    override fun getTitleText(): String {
        return GsonUtils.toJson(config)
    }

    override fun getSubtitle(): String {
        return StringDecoder.decode("")
    }

    /**
     * 覆盖设置透明度
     */
    override fun setRowCount(count: Int) {
        // Stores the value before applying it, so getTitleText and getEditConfigs report the new
        // alpha.
        config.alpha = count
        BackgroundAlphaSetter.applyAlpha(view.findViewById(com.norvomex.qtbz.R.id.ivBg), count)
    }

    /**
     * 编辑配置
     */
    override fun getEditConfigs(): List<EditConfig> {
        // Reads the live config, so the editor starts from the current background and alpha rather
        // than the saved ones.
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun onAttach(context: Context) {
        val ivFanBase = view.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = view.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = view.findViewById<ImageView>(R.id.ivFanLayer)
        // Any code other than Fan3 and Fan2 falls through to the fan1 image set.
        when (dataHolder.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // These calls write config's own values back into it, so attaching changes only the view,
        // not the config.
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun getLayoutId(code: String): Int {
        // Only Fan3 gets the _2 preview layout, while Fan2 and every other code share the _1
        // layout. onAttach looks up the same view ids in either one.
        return when (code) {
            WidgetType.Creativity_Fan3_22.code -> {
                R.layout.layout_widget_creativity_fan_22_2_preview
            }

            else -> {
                R.layout.layout_widget_creativity_fan_22_1_preview
            }
        }
    }

    override fun onDetached() {
        val frameLayout = view.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // The null check lets a layout without fanFrameLayout pass without calling
        // scheduleLayoutAnimation.
        if (frameLayout != null) {
            frameLayout.scheduleLayoutAnimation()
        }
    }

    /**
     * 覆盖设置背景
     */
    override fun setBackgroundChoose(backgroundColor: BackgroundColorChoose) {
        // Updated first, as in setRowCount, so the JSON reflects the choice even though the view
        // update is delegated.
        config.backgroundColor = backgroundColor
        val ivBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        // The lambda sets defaultConfig's background resource on ivBg, and
        // BackgroundColorUpdater.update decides when to call it.
        BackgroundColorUpdater.update(
            view.context,
            ivBg,
            backgroundColor,
            defaultResourceLambda = { ivBg.setImageResource(defaultConfig.backgroundColor.resId) }
        )
    }
}
