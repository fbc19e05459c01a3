/*
 * Hosts an AirpodsView card over a dimmed full-screen backdrop and slides it in and out. show
 * makes the popup visible and, after layout, starts the card one card-height below its place and
 * lifts it in over 300 ms. dismiss slides it back down over 200 ms, then hides the popup and calls
 * the dismiss listener. The other setters only pass the name, style code and battery level through
 * to the card.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.databinding.ViewAirpodsPopBinding

/**
 * The popup shown when earbuds connect: the [AirpodsView] card rises from the bottom ([show]); a tap beside it
 * takes it down and tells the [DismissListener].
 */
class AirpodsPopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface DismissListener {
        fun onDismiss()
    }

    private val binding = ViewAirpodsPopBinding.inflate(LayoutInflater.from(context), this)
    private var dismissListener: DismissListener? = null

    init {
        setBackgroundColor(Color.parseColor("#66000000"))
        // A tap on the backdrop closes the popup.
        setOnClickListener { dismiss() }
        // A clickable card consumes its own taps, so touching the card does not reach the
        // backdrop's dismiss.
        binding.airpodsView.isClickable = true
    }

    fun setOnDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    fun setAirpodsViewClickListener(listener: (View) -> Unit) {
        binding.airpodsView.setOnClickListener(listener)
    }

    fun setWidgetCode(code: String) = binding.airpodsView.setPreview(code)

    fun setName(name: String) = binding.airpodsView.setName(name)

    fun setCustomName(name: String) = setName(name)

    fun animateTo(percent: Int, animate: Boolean) = binding.airpodsView.animateTo(percent, animate)

    /** Places the battery level the connected earbuds report. */
    fun setLayoutPosition(battery: Int, animate: Boolean) = animateTo(battery, animate)

    fun setPopVisible(visible: Boolean) = if (visible) show() else dismiss()

    fun show() {
        visibility = View.VISIBLE
        val card = binding.airpodsView
        // Posted so the card has been measured and its height is known once the popup is visible.
        card.post {
            card.translationY = card.height.toFloat()
            card.animate().translationY(0f).setDuration(300).start()
        }
    }

    fun dismiss() {
        val card = binding.airpodsView
        card.animate().translationY(card.height.toFloat()).setDuration(200).withEndAction {
            visibility = View.GONE
            dismissListener?.onDismiss()
        }.start()
    }
}
