/*
 * Drives the edit preview of a picture-scroll widget, keeping every choice in one lazily built
 * PictureAlbumConfig. Each setter writes its value into that config and then passes rootView and
 * the value to PictureScrollViewLogic to redraw. onAttach replays the stored config in a fixed
 * order: the border, each photo slot by index, the background colour, then alpha. getTitleText
 * serializes the same config to JSON, so it reflects any edits. onAttachedToWindow sends one
 * tracking event built from the config's photo counts and border name.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WidgetInfo

class PictureScrollEditProvider(
    widgetInfo: WidgetInfo
) : BaseWidgetView(widgetInfo) {

    /**
     * Read from dataHolder on first access. If fromConfig yields null, a default for
     * dataHolder.code is used instead, and every later read and setter shares that one instance.
     */
    private val config: PictureAlbumConfig by lazy {
        dataHolder.fromConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createDefault(dataHolder.code)
    }

    private val viewLogic = PictureScrollViewLogic()


    override fun getTitleText(): String =
        GsonUtils.toJson(config)

    override fun getLayoutId(type: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun setProgress(progress: Int) {
        viewLogic.updatePicture(rootView, config, progress)
    }

    /**
     * Photos and border are returned as the config's own objects. Colour and alpha are wrapped in
     * new EditConfig values on each call.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.border,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, dataHolder, choose)
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(
            Size(1, 1),
        )
    }

    override fun setRowCount(alpha: Int) {
        config.alpha = alpha
        viewLogic.setBackgroundColorRes(rootView, alpha)
    }

    override fun clearAll() {
        viewLogic.updateBorder(rootView, dataHolder, config)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Joins each slot's maxNum with the decoded separator between them, so slots with maxNum 3
        // and 5 give "3", then the separator, then "5".
        val maxCanSelectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val frame = config.border.borderBean.recordName
        val eventName = StringDecoder.decode("")
        val instruction = StringDecoder.decode("")
        val position = StringDecoder.decode("")
        // Falls back to an empty string when there is no current widget state or when its activity
        // reference has been cleared.
        val prevPage =
            WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: ""
        val event = EventTracker3.buildEvent(
            instruction = instruction,
            position = position,
            maxPhotoNum = maxCanSelectPictureSize,
            photoNum = selectPictureSize,
            frame = frame,
            code = dataHolder.code,
            prevPage = prevPage,
        )
        EventTracker3.track(eventName, event)
    }

    override fun onDetached() {
        super.onDetached()
        rootView.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun onAttach(context: Context) {
        clearAll()
        // Makes one setProgress call per photo slot index, so a config with two slots redraws slot
        // 0 and then slot 1.
        config.photos.photos.indices.forEach {
            setProgress(it)
        }
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }
}
