package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A widget's background: a colour ([color], type 0) or an image resource ([resId], type 1); the editor's list also
 * holds "none" (-1), a gradient (2) and "pick a photo" (3). [index] is its place in [BackgroundColorView]'s list.
 */
@Keep
class BackgroundColorChoose(var index: Int = 0, var type: Int = 0) : MultiItemEntity {
    var resId: Int = 0
    var color: String = ""
    /** the picked photo of the "pick a photo" choice (type 3) */
    var filePath: String = ""

    override val itemType: Int get() = type

    companion object {
        @JvmStatic
        fun fromString(color: String) = BackgroundColorChoose(-1, 0).also { it.color = color }
        @JvmStatic
        fun forValue(color: String) = fromString(color)
        @JvmStatic
        fun createWithString(color: String) = fromString(color)
        @JvmStatic
        fun fromColor(color: String) = fromString(color)
        @JvmStatic
        fun of(color: String) = fromString(color)

        @JvmStatic
        fun fromResource(resId: Int) = BackgroundColorChoose(-1, 1).also { it.resId = resId }
        @JvmStatic
        fun fromDrawable(resId: Int) = fromResource(resId)
        @JvmStatic
        fun fromResId(resId: Int) = fromResource(resId)
        @JvmStatic
        fun ofResource(resId: Int) = fromResource(resId)
        @JvmStatic
        fun createWithResId(resId: Int) = fromResource(resId)
        @JvmStatic
        fun fromImage(resId: Int) = fromResource(resId)
    }
}
