/*
 * Binds ElementBean rows to item_element_list and marks one row as selected. The icon is taken
 * from a file in the wallpaper temp directory when one exists, and from imgUrl otherwise. The
 * selected index starts at 0, so the first row is highlighted until it is changed.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.ImageLoader2
import unnamed.StringDecoder
import java.io.File

class ElementAdapter :
    BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {
    private var selectedPosition = 0
    private var cacheDirectory = WallPaperModuleHelper.shared.getWallpaperTempDir()

    /**
     * Only stores the index and does not redraw, so rows already on screen keep their old look
     * until they are bound again.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
            // The path is cacheDirectory, then materialNo, then the decoded suffix, joined with no
            // separator added between them.
            var sb = StringBuffer(cacheDirectory).append(item.materialNo)
                .append(StringDecoder.decode(""))
            var file = File(sb.toString())
            if (file.exists()){
                ImageLoader2.with(context).load(file).into(holder.itemView.findViewById(R.id.elementIcon))
            }else{
                ImageLoader2.with(context).load(item.imgUrl)
                    .into(holder.itemView.findViewById(R.id.elementIcon))
            }

        // Both branches set both views because view holders are recycled. For example, with
        // selectedPosition 2, only row 2 shows the confirm mark and the dark background, and every
        // other row gets GONE and the light background.
        val position = holder.layoutPosition
        // 设置选中样式
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView
                .findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView
                .findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the highlight from the previous
     * selection.
     */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }
}
