/*
 * Shows a list of numbered step circles and marks the first completedCount steps as done. Each row
 * is drawn from the holder's layout position, not from its Int item.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_layout_new_people_vip_set_list
) {

    /**
     * Number of finished steps. Rows whose 1-based step number is at most this value show as
     * completed.
     */
    var completedCount = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindItem(holder, item)
    }

    fun bindItem(h: BaseViewHolder, pos: Int) {
        var adapterPos = h.layoutPosition
        val progress = h.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = h.itemView.findViewById<View>(R.id.vLine)

        // The first row hides its line, and every later row shows it.
        if (adapterPos == 0) {
            vLine.visibility = View.GONE
        } else {
            vLine.visibility = View.VISIBLE
        }
        // Turns the position into a 1-based step number. With completedCount 2, positions 0 and 1
        // become steps 1 and 2 and show as completed, while position 2 becomes step 3 and shows
        // the text 3.
        adapterPos += 1

        if (adapterPos > completedCount) {
            progress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            progress.text = adapterPos.toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            progress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            progress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

}
