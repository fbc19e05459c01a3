/*
 * Shows an editable preview of a picture-wall widget, driven by one PictureConfig that is read
 * from dataHolder on first use, or created as a default for the widget code. onAttach first draws
 * the border through clearAll. It then calls setProgress for each photo group, which fills that
 * group's ImageView slot with its first photo or a bundled placeholder. setSpacing puts a chosen
 * photo of a group into the same slot. onAttachedToWindow sends the photo counts, interval and
 * border name to EventTracker. The photos, polling interval and border sections are exposed as
 * edit configs.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.PictureResolver
import unnamed.StringDecoder.decode
import unnamed.WidgetInfo

/**
 * 图片墙组件的编辑界面实现，用于处理图片墙组件的属性编辑和显示逻辑
 * 
 * 功能：
 * - 管理图片墙组件的照片、轮询间隔和边框设置
 * - 处理照片的动态加载和显示
 * - 提供边框样式的预览和编辑
 * 
 * 与其他类的交互：
 * - 继承BaseWidgetView，获得组件编辑的基础功能
 * - 使用PictureConfig管理组件配置
 * - 使用PictureResolver处理边框显示
 * - 使用ImageLoader2加载照片
 */
class PictureWallEditProvider(info: WidgetInfo) : BaseWidgetView(info) {
  /** 延迟加载配置对象，从dataHolder获取或创建默认配置 */
  private val configLazy = lazy {
    // Resolved once, on first access; every method below reads the same instance, so getTitleText
    // serializes the state those methods saw.
    dataHolder.fromConfig(PictureConfig::class.java)
      ?: PictureConfig.createDefault(dataHolder.code)
  }
  /** 配置对象的便捷访问属性 */
  private val config: PictureConfig
    get() = configLazy.value

  /**
   * 加载指定照片组中指定位置的照片
   * @param num 照片组索引
   * @param spacing 组内照片索引
   */
  override fun setSpacing(num: Int, spacing: Int) {
    // Both the group index and the photo index are bounds-checked, so an out-of-range call changes
    // nothing.
    if (num >= 0 && num < config.photos.photos.size
      && spacing >= 0 && spacing < config.photos.photos[num].photos.size
    ) {
      // The slot view is looked up by a resource name made of a decoded prefix plus the one-based
      // group number (group 0 uses suffix 1); if no id matches, the safe call below skips loading.
      val r =
        view.context.resources.getIdentifier(
          decode("") + (num + 1), decode(""),
          view.context.packageName
        )
      val iv = view.findViewById<ImageView>(r)
      iv?.apply {
        ImageLoader2.with(context)
          .load(config.photos.photos[num].photos[spacing].fileUrl)
          .into(this)
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Joins each group's limit into one string; for example, groups with maxNum 1, 2 and 3 give
    // those digits joined by the decoded separator, in group order.
    val maxCanSelectPictureSize = config.photos.photos.joinToString(separator = decode("")) { it.maxNum.toString() }
    // Same order as the limits above, but it counts the photos actually chosen, so the two strings
    // line up position by position.
    val selectPictureSize = config.photos.photos.joinToString(separator = decode("")) { it.photos.size.toString() }
    val pollingInterval = config.pollingInterval.interval
    val borderRecordName = config.border.borderBean.recordName
    EventTracker.track(
      decode(""),
      EventTracker.createEvent(
        decode(""),
        decode(""),
        maxSelectCount = maxCanSelectPictureSize,
        selectCount = selectPictureSize,
        borderRecordName = borderRecordName,
        pollingInterval = pollingInterval.toInt(),
        widgetName = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode().orEmpty(),
        widgetCode = dataHolder.code
      )
    )
  }

  /**
   * 加载指定索引位置的第一张照片，没有照片时显示默认图
   * @param index 照片组索引
   */
  override fun setProgress(index: Int) {
    if (index >= 0 && index < config.photos.photos.size) {
      // 加载图片到ImageView
      val r =
        view.context.resources.getIdentifier(
          decode("") + (index + 1), decode(""),
          view.context.packageName
        )
      val iv = view.findViewById<ImageView>(r)
      iv?.apply {
        // 检查是否有可用的照片
        if(config.photos.photos[index].photos.isNotEmpty()){
          ImageLoader2.with(context)
            .load(config.photos.photos[index].photos[0].fileUrl)
            .into(this)
        }else{
          // Only indices 0 and 1 have their own placeholder; every higher index, including 2,
          // shares the third image.
          val id = when(index){
            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
          }
          this.setImageResource(id)
        }
      }
    }
  }

  /**
   * The title text is the full configuration serialized as JSON.
   */
  override fun getTitleText(): String = GsonUtils.toJson(config)

  override fun getEditConfigs(): List<EditConfig> {
    return listOf(config.photos, config.pollingInterval, config.border)
  }

  /**
   * 获取尺寸列表
   * @return 尺寸列表
   */
  override fun getSupportedSizes(): List<Size> {
    // Three identical 3x4 entries are returned.
    return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
  }

  /**
   * 将当前配置的边框应用到边框视图上
   */
  override fun clearAll() {
    // Despite its name, this applies the configured border, by borderName, to the ivBorder view
    // rather than clearing anything.
    view.findViewById<ImageView>(R.id.ivBorder).apply {
      PictureResolver.applyPictureBorder(this, dataHolder, config.border.borderBean.borderName)
    }
  }

  /**
   * 附加到窗口时的回调
   * @param context 上下文对象
   */
  override fun onAttach(context: Context) {
    // The border is drawn before the photo slots are filled.
    clearAll()

    // 加载每张照片
    config.photos.photos.forEachIndexed { index, _ ->
      setProgress(index)
    }
  }

  /**
   * 获取组件布局ID
   * @param code 组件代码
   * @return 布局资源ID
   */
  override fun getLayoutId(code: String): Int = R.layout.view_widget_picture_wall_1_42_1

  /**
   * 设置背景颜色选择
   * @param bean 背景颜色选择
   */
  override fun setBackgroundChoose(bean: BackgroundColorChoose) {}
}
