/*
 * Tracks which kind of avatar an audio item shows; each setter switches itemType and sets only the
 * fields that mode uses, clearing the other.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.AudioListItem

// itemType: -1 disabled, 0 picture, 1 default avatar, 2 other resource
@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int = 1
) : AudioListItem{
    fun defaultAvatar(filePath: String, resName: String) {
        itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    /**
     * Only itemType changes, so the earlier filePath and resName survive and stay readable after
     * disabling.
     */
    fun disable() {
        itemType = -1
    }

    fun otherResource(resName: String) {
        itemType = 2
        this.filePath = ""
        this.resName = resName
    }
}
