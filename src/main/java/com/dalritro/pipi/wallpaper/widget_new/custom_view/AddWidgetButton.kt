package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The widget screens' action button (save, add to desktop, apply): a label with an optional lock icon (ad or VIP)
 * before it, a spinner while a pin request is pending, and a disabled "added" state once the widget is placed.
 */
class AddWidgetButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val label = TextView(context)
    private val loading = ProgressBar(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        icon.visibility = View.GONE
        loading.visibility = View.GONE
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIcon(resId: Int) = icon.setImageResource(resId)

    fun setIconVisible(visibility: Int) {
        icon.visibility = visibility
    }

    fun setText(text: CharSequence?) {
        label.text = text
    }

    fun getText(): CharSequence = label.text

    fun showLoading() {
        loading.visibility = View.VISIBLE
        isEnabled = false
    }

    fun hideLoading() {
        loading.visibility = View.GONE
        isEnabled = true
    }

    fun setPending() = showLoading()

    fun setAdded() {
        loading.visibility = View.GONE
        icon.visibility = View.GONE
        isEnabled = false
    }
}
