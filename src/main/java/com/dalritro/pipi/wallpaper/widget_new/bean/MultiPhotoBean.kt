/*
 * Holds one photo's file URL as an AudioListItem with a reassignable item type.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.AudioListItem

@Keep
data class MultiPhotoBean(
    val fileUrl: String = "",
    override var itemType: Int = 0
) : AudioListItem
