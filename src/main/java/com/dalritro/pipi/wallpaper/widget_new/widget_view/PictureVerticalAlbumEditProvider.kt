package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

class PictureVerticalAlbumEditProvider(widget: WidgetInfo) : BaseWidgetView(widget) {

  override fun getSupportedSizes(): List<Size> {
    return listOf(Size(3, 4))
  }

  private val mViewLogic = PictureVerticalAlbumViewLogic()

  private val mConfig: PictureAlbumConfig by lazy {
    val config = mWidgetInfo.fromConfig(PictureAlbumConfig::class.java)
    config ?: PictureAlbumConfig.fromCode(mWidgetInfo.mCode)
  }

  override fun getLayoutId(code: String): Int {
    return R.layout.layout_widget_vertical_photo_album_44_1_preview
  }

  // Applies every stored setting to the widget view
  override fun applyConfig(context: Context) {
    updateTitle()
    clearAll()
    mConfig.photos.photos.forEachIndexed { index, _ ->
      updatePhotoList(index)
    }
    updateBackgroundColor(mConfig.backgroundColor)
    updateRowCount(mConfig.alpha)
  }

  override fun getEditConfigs(): List<EditConfig> {
    return listOf(mConfig.photos, mConfig.text, mConfig.border,
        EditConfig.TextColor(mConfig.textColor),
        EditConfig.BackgroundColor(mConfig.backgroundColor),
        EditConfig.Alpha(mConfig.alpha)
    )
  }

  override fun clearAll() {
    mViewLogic.updateBorder(mWidget, mWidgetInfo, mConfig)
  }

  override fun updateTitle() {
    mViewLogic.updateTitle(mWidget, mConfig)
  }

  override fun updateRowCount(rowCount: Int) {
    mConfig.alpha = rowCount
    mViewLogic.setBackgroundColorRes(mWidget, rowCount)
  }

  override fun updatePhotoList(row: Int) {
    mViewLogic.updatePhotos(mWidget, mConfig, row)
  }

  override fun updateBackgroundColor(bean: BackgroundColorChoose) {
    mConfig.backgroundColor = bean
    mViewLogic.updateBackgroundColor(mWidget, mWidgetInfo, bean)
  }

  override fun updateTextColor(bean: ColorBean) {
    mConfig.textColor = bean
    mViewLogic.updateTextColor(mWidget, mWidgetInfo, bean)
  }

  override fun getTitleText(): String {
    return GsonUtils.toJson(mConfig)
  }

  override fun onSave() {
    super.onSave()
    val maxCanSelectPictureSize = mConfig.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
    val selectPictureSize = mConfig.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
    val recordName = mConfig.border.borderBean.recordName
    EventTracker.track(StringDecoder.decode(""),
        EventTracker.buildParams(
            page = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            maxCount = maxCanSelectPictureSize,
            selectedCount = selectPictureSize,
            borderName = recordName,
            source = WidgetDetailAct.getActivityHolder()?.getActivityRef()?.get()?.getPageSource() ?: "",
            widgetCode = mWidgetInfo.mCode
        )
    )
  }
}
