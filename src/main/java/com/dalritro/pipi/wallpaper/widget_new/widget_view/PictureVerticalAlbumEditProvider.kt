/*
 * Binds a 3x4 vertical photo-album widget preview to a PictureAlbumConfig and passes view updates
 * to PictureVerticalAlbumViewLogic. Every method shares the same config. The setters write the new
 * value into that config before redrawing, so later serialization and edit lists see the change.
 * onAttach replays the stored settings. getTitleText returns the config as JSON, and
 * onAttachedToWindow reports photo counts and the border name to EventTracker.
 */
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

  /**
   * Resolved on first access: the config stored in dataHolder if one parses, otherwise a default
   * built from the widget code.
   */
  private val mConfig: PictureAlbumConfig by lazy {
    val config = dataHolder.fromConfig(PictureAlbumConfig::class.java)
    config ?: PictureAlbumConfig.fromCode(dataHolder.code)
  }

  override fun getLayoutId(code: String): Int {
    return R.layout.layout_widget_vertical_photo_album_44_1_preview
  }

  // Applies every stored setting to the widget view
  override fun onAttach(context: Context) {
    refresh()
    clearAll()
    // Redraws each photo group by index, so two groups call updatePhotos with rows 0 and 1.
    mConfig.photos.photos.forEachIndexed { index, _ ->
      setProgress(index)
    }
    setBackgroundChoose(mConfig.backgroundColor)
    // The alpha goes through setRowCount, which writes it back into the config and applies it.
    setRowCount(mConfig.alpha)
  }

  override fun getEditConfigs(): List<EditConfig> {
    return listOf(mConfig.photos, mConfig.text, mConfig.border,
        EditConfig.TextColor(mConfig.textColor),
        EditConfig.BackgroundColor(mConfig.backgroundColor),
        EditConfig.Alpha(mConfig.alpha)
    )
  }

  override fun clearAll() {
    mViewLogic.updateBorder(view, dataHolder, mConfig)
  }

  override fun refresh() {
    mViewLogic.updateTitle(view, mConfig)
  }

  override fun setRowCount(rowCount: Int) {
    // In this widget the rowCount callback carries the alpha value.
    mConfig.alpha = rowCount
    mViewLogic.setBackgroundColorRes(view, rowCount)
  }

  override fun setProgress(row: Int) {
    mViewLogic.updatePhotos(view, mConfig, row)
  }

  override fun setBackgroundChoose(bean: BackgroundColorChoose) {
    mConfig.backgroundColor = bean
    mViewLogic.updateBackgroundColor(view, dataHolder, bean)
  }

  override fun setColor(bean: ColorBean) {
    mConfig.textColor = bean
    mViewLogic.updateTextColor(view, dataHolder, bean)
  }

  override fun getTitleText(): String {
    // Reflects every setter call made so far, because each one mutates mConfig.
    return GsonUtils.toJson(mConfig)
  }

  override fun onAttachedToWindow() {
    // Gives one entry per photo group, so groups with maxNum 3 and 5 give "3" and "5" joined by
    // the decoded separator.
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
            source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
            widgetCode = dataHolder.code
        )
    )
  }
}
