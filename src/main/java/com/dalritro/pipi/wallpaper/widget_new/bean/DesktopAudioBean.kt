/*
 * Describes one voice clip: nullable remote ids, names, URLs and timeout, plus mutable local voice
 * and icon paths and a localVoice flag.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    val voiceId:String? = "",
    val voiceName:String? = "",
    val voiceDesc:String? = "",
    val voiceUrl:String? = "",
    val iconUrl:String? = "",
    val timeout:String? = "",
    var localVoicePath: String = "",
    var localIconPath: String = "",
    val localVoice: Boolean = false
)
