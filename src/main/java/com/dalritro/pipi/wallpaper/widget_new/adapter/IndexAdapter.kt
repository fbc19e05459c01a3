/*
 * Shows a horizontal row of dot indicators, one per index from 0 to size minus 1, drawing the
 * selected dot black and the rest gray. create sets the layout manager and attaches the adapter to
 * the given RecyclerView before filling the list. Setting selectedIndex redraws all dots, while
 * setIndexWithoutNotify only stores the index so the next bind picks it up.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    // Backing value, also written without a refresh by setIndexWithoutNotify
    private var currentIndex: Int = 0

    var selectedIndex: Int
        get() = currentIndex
        set(value) {
            currentIndex = value
            notifyDataSetChanged()
        }

    companion object Factory {
        /**
         * For size 3 the list is [0, 1, 2]; a size of 0 or less gives an empty row.
         */
        fun create(context: Context, view: RecyclerView, size: Int): IndexAdapter {
            val indexList = mutableListOf<Int>()
            for (i in 0 until size) {
                indexList.add(i)
            }
            view.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            return IndexAdapter().apply {
                view.adapter = this
                setList(indexList)
            }
        }
    }

    fun setIndexWithoutNotify(index: Int) {
        currentIndex = index
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        updateIndicator(holder, item as Int)
    }

    /**
     * Compares against holder.layoutPosition, not the position argument, so the black dot follows
     * the cell's place in the list.
     */
    fun updateIndicator(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(
            if (selectedIndex == holder.layoutPosition) {
                R.drawable.bg_circle_black
            } else {
                R.drawable.bg_circle_gray
            }
        )
    }

}
