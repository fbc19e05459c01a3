/*
 * Lets the user step an icon column count up or down by one between the bean's min and max, and
 * shows the count in a text view. Construction inflates the layout first, then fills in the number
 * and wires the minus and plus buttons, so every child lookup runs after inflation. Each accepted
 * step updates curNum, the text and the held bean, then hands that same bean object to the
 * listener. update replaces the bean and syncs curNum without notifying the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * 图标列数布局
 */
class IconColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Child views by id, filled lazily by findCachedView; an id that was not found is not stored.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    var iconColumnNum: IconColumnNumBean = IconColumnNumBean()

    var curNum = 4
    var listener: IconColumnListener? = null

    interface IconColumnListener {
        fun onColumnNumChanged(data: IconColumnNumBean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        refreshNumText()
        setupClickListeners()
        setupExtras()
    }

    private fun refreshNumText() {
        (findCachedView(R.id.tvNum) as TextView).text = iconColumnNum.curNum.toString()
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            decrementNum()
        }

        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            incrementNum()
        }
    }

    private fun setupExtras() {
    }

    private fun decrementNum() {
        val newNum = curNum - 1
        // A step out of range is dropped silently: with curNum 4 and min 4, newNum 3 fails here
        // and nothing changes or fires.
        if (newNum < iconColumnNum.min) return

        curNum = newNum
        (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
        iconColumnNum.curNum = curNum

        listener?.onColumnNumChanged(iconColumnNum)
    }

    private fun incrementNum() {
        val newNum = curNum + 1
        if (newNum > iconColumnNum.max) return

        curNum = newNum
        (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
        iconColumnNum.curNum = curNum

        listener?.onColumnNumChanged(iconColumnNum)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // 查找到的 View 会缓存起来，找不到时返回 null
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // This return leaves findCachedView itself rather than the lambda, so a missing view
            // yields null and a later call looks it up again.
            findViewById<View>(id) ?: return null
        }
    }

    fun update(data: IconColumnNumBean) {
        Tag.log(StringDecoder.decode("") + data)
        this.iconColumnNum = data
        this.curNum = data.curNum
        (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
    }
}
