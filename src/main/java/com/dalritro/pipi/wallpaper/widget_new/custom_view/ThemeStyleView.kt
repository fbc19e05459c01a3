/*
 * Shows a horizontal row of colour swatches and reports taps as a WidgetTheme. Inflation, click
 * wiring and list loading run in a posted runnable, so none of them exist until that message runs.
 * Each list string is painted as a swatch background, and a tap is mapped to a theme by its
 * position alone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import kotlinx.android.synthetic.main.widget_detail_customization_theme_style.view.*
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Null until setListeners is called; taps before that are dropped by the safe call in
     * setupItemClick.
     */
    private var listener: OnThemeSelectedListener? = null
    private val adapter = ThemeStyleAdapter()

    interface OnThemeSelectedListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    fun setListeners(listener: OnThemeSelectedListener) {
        this.listener = listener
    }

    init {
        // Because setup is posted, recyclerView from the inflated layout cannot be reached until
        // this runnable has run.
        post { setupAfterLayout() }
    }

    fun getLayoutHeight(): Int {
        // The height is a fixed dimension resource, whatever the number of swatches.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    }

    private fun setupAfterLayout() {
        initView()
        setupItemClick()
        loadThemes()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }


    fun loadThemes() {
        val themes = ArrayList<String>()
        themes.add(StringDecoder.decode(""))
        themes.add(StringDecoder.decode(""))
        // Replaces the adapter's whole list; the order here decides which position maps to which
        // theme.
        adapter.setList(themes)
    }

    private fun setupItemClick() {
        // Position 0 yields THEME1 and every other position yields THEME2, so a third swatch would
        // also report THEME2.
        adapter.setOnItemClickListener { _, _, position ->
            val theme = if (position == 0) {
                WidgetTheme.THEME1
            } else {
                WidgetTheme.THEME2
            }
            listener?.onThemeSelected(theme)
        }
    }

    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.widget_detail_customization_theme_style_item,
        null
    ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Each item must be a string that Color.parseColor accepts, otherwise parseColor
            // throws IllegalArgumentException while binding.
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                .setBackgroundColor(Color.parseColor(item))
        }
    }
}
