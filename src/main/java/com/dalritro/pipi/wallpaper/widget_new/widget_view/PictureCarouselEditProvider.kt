/*
 * Builds the editable preview of a photo-carousel widget from a PictureConfig that is read lazily
 * from dataHolder, or created from the widget code when none is stored. onAttach first applies the
 * configured border through clearAll and then shows the first album through setProgress(0).
 * setProgress and setSpacing draw into the R.id.image view, and only for album index 0.
 * getEditConfigs hands out the config's own photos, interval and border sections. getTitleText and
 * the tracking event in onAttachedToWindow read the same config instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.PictureResolver
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 相框轮播编辑提供器
 * 提供相框轮播模块的编辑功能支持
 * 
 * 功能特点：
 * 1. 支持多相册配置
 * 2. 支持轮播间隔设置
 * 3. 支持边框效果设置
 */
class PictureCarouselEditProvider(widgetInfo: WidgetInfo) : BaseWidgetView(widgetInfo) {

    /**
     * 配置信息
     * 包含编辑所需的各项参数设置
     */
    private val config by lazy {
        // Evaluated once, on first access, and cached for the provider's lifetime, so later
        // changes to dataHolder's stored config are not picked up. The default built from
        // dataHolder.code is used only when fromConfig returns null.
        dataHolder.fromConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(dataHolder.code)
    }

    /**
     * 设置进度
     * 更新当前显示的相框内容
     * 
     * @param circle 当前相册索引
     */
    override fun setProgress(circle: Int) {
        // 边界检查：确保索引在有效范围内
        if (circle < 0 || circle >= config.photos.photos.size) return

        // 只有第一个相册会更新预览
        when (circle) {
            // Only the first album renders. For example, with three albums, circle = 2 passes the
            // bounds check above but falls into the empty else branch.
            0 -> {
                // 设置主相册内容
                val iv = view.findViewById<ImageView>(R.id.image)
                // The lookup returns null when the inflated layout has no R.id.image view, and
                // then nothing is drawn.
                if (iv != null) {
                    // An empty album shows a bundled placeholder chosen by widget code. A
                    // non-empty album shows only its first photo, at photos[0].
                    if (config.photos.photos[circle].photos.isEmpty()) {
                        // 相册为空，显示默认图片
                        when (dataHolder.code) {
                            // Several pairs of 22 and 44 codes map to one shared placeholder. Any
                            // code not listed here falls through to the 22-size carousel
                            // placeholder.
                            WidgetType.Picture_Carousel_Normal_42.code -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                            WidgetType.Picture_Carousel_Normal_44.code -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                            WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code ->
                                iv.setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                            WidgetType.Picture_Polaroid_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                            WidgetType.Picture_Film_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_film_default_44)
                            WidgetType.Picture_Simple_Tv_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                            WidgetType.Picture_National_Day_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_national_default_44)
                            WidgetType.Picture_MidAutumn_Day_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                            WidgetType.Picture_Christmas_Tassel_22.code,WidgetType.Picture_Christmas_Tassel_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                            WidgetType.Picture_Christmas_Cute_22.code,WidgetType.Picture_Christmas_Cute_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                            WidgetType.Picture_Christmas_Boy_22.code,WidgetType.Picture_Christmas_Boy_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                            WidgetType.Picture_Christmas_Photos_Frame_22.code,WidgetType.Picture_Christmas_Photos_Frame_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                            else -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                        }
                    } else {
                        // 显示第一张图片
                        ImageLoader2.with(view.context).
                            load(config.photos.photos[circle].photos[0].fileUrl).
                            into(iv)
                    }

                }
            }

            else -> {

            }
        }
    }

    /**
     * 获取配置标题
     * 将配置转换为JSON字符串
     * 
     * @return 配置的JSON字符串
     */
    override fun getTitleText(): String {
        // The title text is the whole config serialized with Gson, so callers receive JSON rather
        // than display text.
        return GsonUtils.toJson(config)
    }

    /**
     * 获取编辑配置列表
     * 返回所有可编辑的配置项
     * 
     * @return 编辑配置列表
     */
    override fun getEditConfigs(): List<EditConfig> {
        // The list order (photos, polling interval, border) is the order these sections are
        // returned to the caller.
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    /**
     * 设置间距
     * 更新指定相册项的图片
     * 
     * @param pos 相册项位置
     * @param index 图片索引
     */
    override fun setSpacing(pos: Int, index: Int) {
        // 边界检查：确保位置和索引在有效范围内
        if (pos < 0 || pos >= config.photos.photos.size) return
        // The index is checked against the photo count of the chosen album. For example, pos 0
        // with three photos accepts indexes 0 to 2.
        if (index < 0 || index >= config.photos.photos[pos].photos.size) return

        when (pos) {
            // As in setProgress, only album 0 has a target view. Valid positions above 0 do
            // nothing.
            0 -> {
                // 更新主相册的指定图片
                val iv = view.findViewById<ImageView>(R.id.image)
                // This loads the chosen photo into the same view that setProgress fills, replacing
                // whatever image it showed.
                ImageLoader2.with(view.context).
                    load(config.photos.photos[pos].photos[index].fileUrl)
                    .into(iv)
            }

            else -> {}
        }
    }

    /**
     * 附加到上下文
     * 初始化视图和默认状态
     * 
     * @param ctx 应用程序上下文
     */
    override fun onAttach(ctx: Context) {
        // 应用当前配置的边框
        clearAll()
        // 设置初始进度为第一个相册
        setProgress(0)
    }

    /**
     * 获取布局ID
     * 根据组件分类返回对应的预览布局
     * 
     * @param projectName 项目名称
     * @return 布局资源ID
     */
    override fun getLayoutId(projectName: String): Int {
        // The layout is chosen from dataHolder.categoryName, and the first branch whose decoded
        // constant equals the category wins.
        return when (dataHolder.categoryName) {
            // This branch uses the 42-size carousel layout.
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            // This branch uses the 44-size carousel layout.
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            // 其余分类使用默认布局
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    /**
     * 获取支持的尺寸列表
     * 
     * @return 本轮播相框支持的尺寸
     */
    override fun getSupportedSizes(): List<Size> {
        // The size is decided by the category name rather than the widget code.
        return if (dataHolder.categoryName == StringDecoder.decode("")) {
            // Matching categories report one 16×9 size. Every other category reports a single
            // square 1×1 size.
            listOf(Size(16,9))
        } else listOf(Size(1, 1))
    }

    /**
     * 应用当前配置的边框
     */
    override fun clearAll() {
        // The border view is looked up on every call, and the border is applied by name from the
        // config's selected borderBean.
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        // 应用选中的相框边框
        PictureResolver.applyPictureBorder(ivBorder, dataHolder, config.border.borderBean.borderName)

    }

    /**
     * 保存时
     * 记录统计数据
     */
    override fun onAttachedToWindow() {
        // 每个相册最多可选的图片数
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            // Each album's maxNum is joined into one string with a decoded separator. For example,
            // albums with maxNum 9 and 1 give "9", the separator, then "1".
            it.maxNum.toString()
        }
        // 每个相册已选的图片数
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            // Selected counts are joined in the same album order as the max sizes, so the two
            // strings line up position by position.
            it.photos.size.toString()
        }
        // 提取轮播间隔
        val interval = config.pollingInterval.interval
        // 记录统计事件
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(
            category = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            maxSizes = maxCanSelectPictureSize,
            selectedSizes = selectPictureSize,
            recordName = config.border.borderBean.recordName,
            interval = interval.toInt(),
            source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
            widgetCode = dataHolder.code
        ))
    }

    /**
     * 设置背景选择
     * 该轮播相框模块不支持背景选择功能
     * 
     * @param backgroundColorChoose 背景颜色选择器（未使用）
     */
    override fun setBackgroundChoose(backgroundColorChoose: BackgroundColorChoose) {
        // 不支持背景选择功能，留空实现
    }
}
