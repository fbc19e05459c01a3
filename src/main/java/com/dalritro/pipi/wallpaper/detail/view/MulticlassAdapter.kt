/*
 * Lists wallpapers as cards, each either an add placeholder for occupied items or a cover image
 * loaded from the resized image. Each bind records the holder and item in holderMap under its
 * layout position. The close icon reports that position to whichever callback was last set through
 * setClickListener, and with none set, the tap is ignored.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback3
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringDecoder

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
    /**
     * Keyed by layout position at bind time, so rebinding a position overwrites its entry, and
     * entries are never removed here.
     */
    var holderMap = HashMap<Int,DetailItem>()
    private var clickCallback : Callback3<Int>?=null

    fun setClickListener(callback: Callback3<Int>) {
        clickCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Tag.logDefault(StringDecoder.decode("")+holder.layoutPosition+ StringDecoder.decode("")+item.wallpaperName)
        val clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        if (item.isOccupy){
            clAdd.visibility = View.VISIBLE
        }else{
            clAdd.visibility = View.GONE
            ImageLoader2.with(context)
                .load(item.reSizeImg)
                .into(holder.itemView.findViewById(R.id.imgCover))
        }
        holderMap[holder.layoutPosition] = DetailItem(holder,item)
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.logDefault(StringDecoder.decode("")+holder.layoutPosition)
            // The position is read at tap time, not bind time, so after items above are removed
            // the callback receives the card's current index.
            clickCallback?.call(holder.layoutPosition)
        }
    }
}
