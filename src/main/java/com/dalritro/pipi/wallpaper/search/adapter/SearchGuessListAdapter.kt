/*
 * Binds each guess entry to a ranked list row. The entry's name goes into the tag text and the
 * row's one-based position into the rank text. The rank colour depends on the row position, and
 * the name colour depends on the entry's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem

import unnamed.StringDecoder

class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(
    R.layout.item_search_guess_list
) {
    override fun convert(helper: BaseViewHolder, item: SearchGuessItem) {
        helper.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // layoutPosition is zero-based, so the first row shows 1.
        helper.itemView.findViewById<TextView>(R.id.imgRankNum).text = "${helper.layoutPosition+ 1}"
        // Only positions 0, 1 and 2 are recoloured by this call; rows from position 3 on are left
        // as they are.
        helper.itemView.findViewById<TextView>(R.id.imgRankNum).setRankTextColor(helper.layoutPosition)
        // Type 2 gets one decoded colour and every other type gets the second.
        helper.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(if (item.type==2)Color.parseColor(StringDecoder.decode("")) else Color.parseColor(
            StringDecoder.decode("")))
    }

    // Highlights the rank number of the first three entries
    private fun TextView.setRankTextColor(position : Int){
        when(position){
            0 -> this.setTextColor(Color.parseColor(StringDecoder.decode("")))
            1 -> this.setTextColor(Color.parseColor(StringDecoder.decode("")))
            2 -> this.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
