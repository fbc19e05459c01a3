/*
 * A text view that shows an open or closed switch background depending on a checked flag. The init
 * block reads the starting flag and both drawables from the SelectTextView styleable, falling back
 * to the common switch mipmaps. The background changes only through setCheck, so init sets the
 * flag without applying a background.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var checked // 选中状态
            = false
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        // Styleable indices are used directly: 0 is the flag, 1 the closed drawable and 2 the open
        // drawable.
        openRes = typedArray.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = typedArray.getResourceId(1, R.mipmap.ic_common_switch_close)
        checked = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

     fun setCheck(p: Boolean) {
        checked = p
        if (checked) setBackgroundResource(openRes) else setBackgroundResource(closeRes)
    }

    fun isChecked(): Boolean {
        return checked
    }
}
