/*
 * Builds the editor preview of a record widget: three record images get fixed drawables, and the
 * background image takes the saved color and alpha. The config is read lazily from stored widget
 * data, or from defaults for the widget code. The edit setters change that same object, so
 * getTitleText serializes the current edits as JSON. getEditConfigs offers background color and
 * alpha as the editable options.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.StringDecoder
import unnamed.WidgetInfo

class CreativityRecordEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {
    // Default configuration for this widget code, its background is the fallback image
    private val config: CreativityConfig =
        CreativityConfig.createDefault(dataHolder.getCode())
    /**
     * Parsed from stored data on first access; when that yields null, the code's defaults are
     * used, so the members below never need null checks.
     */
    private val lazyConfig by lazy {
        dataHolder.fromConfig(CreativityConfig::class.java) ?: CreativityConfig.createDefault(dataHolder.getCode())
    }

    override fun getLayoutId(code: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun onAttach(context: Context) {
        val ivRecord2 = view.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord3 = view.findViewById<ImageView>(R.id.ivRecord)
        val ivRecord4 = view.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecord2.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord3.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecord4.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Saved values go through the same setters the editor calls, so the initial preview and
        // later edits share one path.
        setBackgroundChoose(lazyConfig.backgroundColor)
        setRowCount(lazyConfig.alpha)
    }

    override fun getTitleText(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    override fun getSubtitle(): String {
        return StringDecoder.decode("")
    }

    /**
     * The value is treated as background alpha: it is kept in the config, then applied to the ivBg
     * image.
     */
    override fun setRowCount(rowCount: Int) {
        lazyConfig.alpha = rowCount
        val ivBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        BackgroundAlphaSetter.applyAlpha(ivBg, rowCount)
    }

    override fun onDetached() {
        val mFanFrameLayout = view.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // findViewById returns null when the layout lacks this id, hence the safe call.
        mFanFrameLayout?.scheduleLayoutAnimation()
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    override fun setBackgroundChoose(bean: BackgroundColorChoose) {
        lazyConfig.backgroundColor = bean
        val ivBg = view.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg)
        // The callback shows the default config's background drawable, not the chosen bean's.
        BackgroundColorUpdater.update(view.context, ivBg, bean) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }
}
