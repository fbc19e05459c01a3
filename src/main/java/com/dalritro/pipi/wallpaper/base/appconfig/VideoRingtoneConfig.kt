/*
 * Holds a video ringtone flag and URL, kept by @Keep from being stripped or renamed.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class VideoRingtoneConfig(
    var natureEnable: Int = 0,
    var videoRingtoneUrl: String? = ""
) {
    /**
     * Joins decoded labels with the field values; a null URL prints as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + natureEnable + StringDecoder.decode(
            "") + videoRingtoneUrl + ")"
    }
}
