/*
 * Binds AirpodsItem entries to style cells, showing each item's style image, marking the cell at
 * selectedPosition as selected and showing a used label on the cell whose widget code equals
 * widgetCode. Setting either property redraws every cell, so a change to one of them is seen at
 * once by all cells.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {

    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var widgetCode = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns null only for an empty list; otherwise it indexes with selectedPosition directly, so
     * that value must stay within the list bounds.
     */
    fun getSelectedItem(): AirpodsItem? {
        return if (data.isEmpty()) null else {
            data[selectedPosition]
        }
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsItem) {
        val style = item.styleEnum
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(style.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .setSelected(selectedPosition == holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvUsed)
            .setVisibility(if (widgetCode.isNotEmpty() && widgetCode == item.widgetInfo.widgetCode) View.VISIBLE else View.GONE)
    }
}
