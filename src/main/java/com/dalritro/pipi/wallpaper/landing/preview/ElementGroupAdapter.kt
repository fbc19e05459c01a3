/*
 * An adapter that marks one element group as chosen. selectedPosition holds the chosen index,
 * which is 0 (the first row) until set. setSelectedPosition redraws the old and new rows, and
 * convert shows the chosen row selected at full opacity and the rest at half.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ImageLoader2

/** The element groups of a landing wallpaper, one picked at a time. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_landing_element_group) {
    private var selectedPosition = 0

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        val last = selectedPosition
        selectedPosition = position
        // Both rows are redrawn so the previous one loses its highlight. Picking the same position
        // redraws that row twice.
        notifyItemChanged(last)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        val image = holder.itemView.findViewById<ImageView>(R.id.imgElementGroup)
        ImageLoader2.with(context).load(item.imgUrl).into(image)
        // Compared by layoutPosition, so the highlight follows the row's place in the list rather
        // than the bean.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.itemView.alpha = if (holder.itemView.isSelected) 1f else 0.5f
    }
}
