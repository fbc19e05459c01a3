/*
 * Adapter for the pet grid in PetFragment: each PetBean becomes one item_pet_list cell, and the
 * loader's results feed it through setList and addData.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreProvider {

    /**
     * Loads previewImage into imgPreView and puts wallpaperName into tvName, fresh on every bind.
     */
    override fun convert(helper: BaseViewHolder, item: PetBean) {
        val img = helper.itemView.findViewById<ImageView>(R.id.imgPreView)
        ImageLoader2.with(context).load(item.previewImage).into(img)
        val view: TextView = helper.itemView.findViewById<TextView>(R.id.tvName)
        view.text = item.wallpaperName

    }
}
