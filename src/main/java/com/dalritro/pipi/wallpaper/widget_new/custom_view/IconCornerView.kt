/*
 * Lets the user step an icon corner value up or down by one within the min and max of
 * EditConfig.IconCorner, and mirrors the value in a text view. Init creates a default IconCorner
 * and sets curCorner to 10 before inflating the layout. It then shows the config's corner and
 * wires the minus and plus buttons. Each accepted step writes curCorner into the text and into the
 * held IconCorner, then passes that same object to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class IconCornerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    var iconCorner: EditConfig.IconCorner
    var curCorner: Int
    var listener: IconCornerListener? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        iconCorner = EditConfig.IconCorner()
        curCorner = 10
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        refreshCornerText()
        setupClickListeners()
    }

    interface IconCornerListener {
        fun onCornerChanged(corner: EditConfig.IconCorner)
    }

    private fun refreshCornerText() {
        (findCachedView(R.id.tvCorner) as TextView).text = iconCorner.corner.toString()
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            decrementCorner()
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            incrementCorner()
        }
    }

    private fun decrementCorner() {
        val newCorner = curCorner - 1
        if (newCorner < iconCorner.min) return

        curCorner = newCorner
        (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
        iconCorner.corner = curCorner
        listener?.onCornerChanged(iconCorner)
    }

    private fun incrementCorner() {
        val newCorner = curCorner + 1
        // A step past max is ignored: with curCorner 10 and a max of 10, newCorner 11 returns here
        // and the listener is not called.
        if (newCorner > iconCorner.max) return

        curCorner = newCorner
        (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
        iconCorner.corner = curCorner
        listener?.onCornerChanged(iconCorner)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // 查找到的 View 会缓存起来，找不到时返回 null
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * Adopts the given object as the one that later steps change and report. It sets curCorner and
     * the text but does not call the listener.
     */
    fun update(data: EditConfig.IconCorner) {
        this.iconCorner = data
        this.curCorner = data.corner
        (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
    }
}
