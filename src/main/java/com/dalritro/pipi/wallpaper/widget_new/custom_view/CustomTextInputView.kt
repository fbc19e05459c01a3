/*
 * Shows a config item's title over a length-limited input. update binds an EditConfig.CustomText,
 * and each text change writes into that same object and passes it to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 文字输入设置: the item's title over an input limited to its maximum length; typing writes the config's text
 */
class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: TextInputListener? = null
    private var config: EditConfig.CustomText? = null
    private val tvTitle = TextView(context)
    private val etInput = CustomEditText(context)

    init {
        orientation = VERTICAL
        addView(tvTitle)
        addView(etInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        etInput.setOnTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged(text: String) {
                // Before the first update there is no config, so typing changes nothing and
                // notifies no one.
                val current = config ?: return
                current.text = text
                listener?.onTextChanged(current)
            }
        })
    }

    fun update(config: EditConfig.CustomText) {
        // The config is swapped in before setText, so any change callback that setText causes
        // lands on the new item rather than the previous one.
        this.config = config
        tvTitle.text = config.title
        // The filter is set before the text because TextView applies its filters on setText too.
        // With a maximum of 10, a 12-character stored text shows only its first 10 characters.
        etInput.filters = arrayOf(InputFilter.LengthFilter(config.maximum))
        etInput.setText(config.text)
    }

    fun setListener(listener: TextInputListener) {
        this.listener = listener
    }

    interface TextInputListener {
        fun onTextChanged(text: EditConfig.CustomText)
    }
}
