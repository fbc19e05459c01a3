/*
 * Wraps a nullable, default-empty voice list; toString appends the list and ')' to a decoded
 * prefix.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = listOf()
){
    override fun toString(): String {
        return StringDecoder.decode("") + voiceList + ")"
    }
}
