/*
 * Edit-time widget view for a desktop audio widget. It lazily loads one DesktopAudioConfig. Each
 * edit setter changes that shared config and then asks DesktopAudioViewLogic to redraw only the
 * affected part. onAttach redraws every part at once. The title text is the config serialized to
 * JSON, and attaching to the window sends a tracking event that describes the current audio
 * settings.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WidgetInfo

class DesktopAudioEditProvider(widgetInfo: WidgetInfo) :  BaseWidgetView(widgetInfo) {
    /**
     * Loaded once, on first access. It takes the stored config from dataHolder, or a default built
     * from the widget code when that returns null. Every setter changes this same instance.
     */
    private val configLazy = lazy {
        dataHolder.fromConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.fromCode(dataHolder.code)
    }
    
    private val config get() = configLazy.value
    
    private val viewLogic = DesktopAudioViewLogic()
    
    /**
     * The value received here is stored as the alpha, and then only the alpha is redrawn.
     */
    override fun setRowCount(i: Int) {
        config.alpha = i
        viewLogic.updateAlpha(view, view.context, config)
    }

    override fun getLayoutId(s: String): Int {
        // Only the 42 widget type gets the 42 layout. Any other code, including an unknown one,
        // gets the 22 layout.
        return if (s == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1
    }
    override fun getTitleText(): String = GsonUtils.toJson(config)
    /**
     * The chosen colour is stored on the shared config, so later calls such as getTitleText and
     * onAttach pick it up.
     */
    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, view.context, config)
    }
    /**
     * Lists the audio settings first, then the background, alpha and text colour wrapped in their
     * EditConfig types.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.desktopAudio,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )
    
    /**
     * Clearing the selection only redraws the avatar from the current config.
     */
    override fun clearSelection() {
        viewLogic.updateAvatar(view, config)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default built from the code on every call, passed to updateBackground together
        // with the edited config.
        val preConfig = DesktopAudioConfig.fromCode(dataHolder.code)
        viewLogic.updateBackground(view, view.context, config, preConfig)
    }

    /**
     * Redraws the avatar, background, text colour and alpha, in that order, all from the same
     * config.
     */
    override fun onAttach(context: Context) {
        val preConfig = DesktopAudioConfig.fromCode(dataHolder.code)
        viewLogic.updateAvatar(view, config)
        viewLogic.updateBackground(view, context, config, preConfig)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateAlpha(view, context, config)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val info = config.desktopAudio
        
        // 获取音效名称
        val themeName = if (info.voice.localVoice) StringDecoder.decode("") else {
            info.voice.voiceName ?: ""
        }
        
        // 获取形象标签
        val imageLabel = when (info.avatar.itemType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            -1 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        
        // 拼接组件文字与消息内容
        val res = "${info.componentText}${StringDecoder.decode("")}${info.messageText}"
        
        // 上报事件
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                localId = StringDecoder.decode(""),
                avatarLabel = StringDecoder.decode(""),
                positionLabel = StringDecoder.decode(""),
                themeName = themeName,
                imageLabel = imageLabel,
                canvasId = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                res = res,
                code = dataHolder.code
            )
        )
    }

}
