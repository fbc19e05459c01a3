/*
 * Holds one avatar source, with itemType saying which field applies: -1 none, 0 a file path, 1 a
 * resource name. Each setter clears the other source; resId is never changed by them.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.AvatarItem

@Keep
open class CustomAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,
    override var itemType: Int,
) : AvatarItem {
    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }
}
