/*
 * Holds the settings for the desktop audio widget: a voice-and-avatar setting, background, text
 * color and alpha. Each default is a fresh object per instance, and forWidgetCode varies only the
 * background by widget size.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 每个配置项的默认值在这定义
 */
@Keep
class DesktopAudioConfig(
    // 语音文件
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean(itemType = 1),
        "",
        ""
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromDrawable(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColorInt(-1),
    var alpha: Int = 100
) {
    companion object {
        fun fromCode(widgetCode: String) = forWidgetCode(widgetCode)
        /**
         * Only the 42 code gets the larger background; every other code, unknown ones included,
         * gets the 22 image, which matches the constructor default.
         */
        fun forWidgetCode(widgetCode: String): DesktopAudioConfig {
            return when(widgetCode) {
                WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioConfig(backgroundColor = BackgroundColorChoose.fromDrawable(R.mipmap.bg_widget_desktop_audio_42_1))
                }
                else -> {
                    DesktopAudioConfig(backgroundColor = BackgroundColorChoose.fromDrawable(R.mipmap.bg_widget_desktop_audio_22_1))
                }
            }
        }
    }
}
