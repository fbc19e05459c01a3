/*
 * Binds each pet's icon into a grid cell. The cell at selectedPosition gets one border drawable
 * and every other cell gets another.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter : BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row because both the old and the new selected cells must change border.
        // For example, moving from 2 to 4 redraws both.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
        holder.itemView.findViewById<ImageView>(R.id.petIcon).setBackgroundResource(
            item.pet.petIconId)

        if (selectedPosition == holder.getLayoutPosition()) {
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(
                R.drawable.bg_transparent_c12_s2_ff28d4cf
            )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(
                R.drawable.bg_transparent_c12_s2_ffebebeb
            )
        }
    }
}
