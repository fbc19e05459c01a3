/*
 * Holds a text colour as an ARGB int plus a flag. The factories build the same kind of bean, and
 * only createNoBorder sets the flag.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.graphics.Color
import androidx.annotation.Keep

/** A text colour of a widget; [disable] marks the editor's "no border" choice. */
@Keep
data class ColorBean(var color: Int = Color.WHITE, var disable: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromColor(color: Int) = ColorBean(color)
        @JvmStatic
        fun fromColor(color: String) = ColorBean(Color.parseColor(color))
        @JvmStatic
        fun forColor(color: Int) = ColorBean(color)
        @JvmStatic
        fun fromColorInt(color: Int) = ColorBean(color)
        @JvmStatic
        fun createNoBorder(color: Int) = ColorBean(color, disable = true)
    }
}
