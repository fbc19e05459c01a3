/*
 * Builds the edit-time preview for the flying spaceman creativity widget, with a single layout for
 * all codes. Edits to background and alpha go into configLazy, the saved config or a per-code
 * default. getTitleText returns that same config as JSON. onAttach applies the stored values to
 * the bg image view through setBackgroundChoose and setRowCount, in that order. A separate default
 * config supplies the fallback background image.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.WidgetInfo

class CreativityFlyingSpacemanEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {

    /**
     * Resolved once on first use, and the same instance then collects all edits made through this
     * provider.
     */
    private val configLazy: Lazy<CreativityConfig> = lazy {
        val config = dataHolder.fromConfig(CreativityConfig::class.java)
        config ?: CreativityConfig.createDefault(dataHolder.code)
    }
    /**
     * Despite its name, this is not the edited config. It is a default that is only read for its
     * background resId.
     */
    private val config: CreativityConfig = CreativityConfig.createDefault(dataHolder.code)

    /**
     * 配置序列化为 JSON
     */
    override fun getTitleText(): String {
        return GsonUtils.toJson(configLazy.value)
    }

    /**
     * 覆盖设置透明度
     */
    override fun setRowCount(count: Int) {
        // Saved first, so a later getTitleText includes the alpha just applied.
        configLazy.value.alpha = count
        BackgroundAlphaSetter.applyAlpha(view.findViewById(com.norvomex.qtbz.R.id.bg), count)
    }

    /**
     * 编辑配置
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(configLazy.value.backgroundColor),
            EditConfig.Alpha(configLazy.value.alpha),
        )
    }

    override fun onAttach(context: Context) {
        setBackgroundChoose(configLazy.value.backgroundColor)
        setRowCount(configLazy.value.alpha)
    }

    /**
     * 覆盖设置背景
     */
    override fun setBackgroundChoose(backgroundColor: BackgroundColorChoose) {
        // Recorded before the view update, so the chosen background is serialized no matter how
        // update handles it.
        configLazy.value.backgroundColor = backgroundColor
        val ivBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        // When update calls the lambda, the default config's background image is put on ivBg.
        BackgroundColorUpdater.update(
            view.context,
            ivBg,
            backgroundColor,
            defaultResourceLambda = { ivBg.setImageResource(config.backgroundColor.resId) }
        )
    }

    override fun getLayoutId(code: String): Int {
        // The same layout is returned whatever code is passed.
        return R.layout.layout_widget_creativity_flying_spaceman_22_1
    }
}
