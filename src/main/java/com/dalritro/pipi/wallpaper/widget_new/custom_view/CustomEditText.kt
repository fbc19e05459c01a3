/*
 * An edit text that reports its text to one listener only after edits pause for 300 ms. Each edit
 * reposts one shared Runnable, so a burst of typing yields a single callback carrying the text at
 * that time. Text set through setText(String) posts nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText : AppCompatEditText {

    private var listener: TextChangeListener? = null
    // Set while text is changed programmatically so that no callback is posted.
    private var suppressCallback = false

    /**
     * A single instance is kept so removeCallbacks can cancel the earlier post before the next
     * one.
     */
    private val pendingNotify = Runnable { notifyTextChanged() }

    private fun notifyTextChanged() {
        // When text is null, the listener is not called.
        val text = this.text?.toString() ?: return
        listener?.onTextChanged(text)
    }

    interface TextChangeListener {
        fun onTextChanged(text: String)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (suppressCallback) return
                // Debounce: only notify once typing pauses for 300 ms.
                removeCallbacks(pendingNotify)
                postDelayed(pendingNotify, 300)
            }
        })
    }

    /**
     * Holds only one listener; a later call replaces the earlier one.
     */
    fun setOnTextChangeListener(listener: TextChangeListener) {
        this.listener = listener
    }

    /**
     * The watcher runs inside super.setText while the flag is true, so no post is made. A notify
     * already posted by earlier typing is not cancelled and still fires.
     */
    fun setText(text: String) {
        suppressCallback = true
        super.setText(text)
        suppressCallback = false
    }
}
