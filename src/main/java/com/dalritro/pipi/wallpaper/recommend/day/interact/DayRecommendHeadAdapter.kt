/*
 * Binds each WallPaperBean to a row of item_magic_head_list, hiding the type label and loading the
 * bean's reSizeImg into the preview image through ImageLoader2, while also implementing
 * LoadMoreProvider.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreProvider {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // The label stays in the layout but is hidden for every row this adapter binds.
        holder.getView<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        val imgView = holder.getView<ImageView>(R.id.magicHeadPreviewImage)
        ImageLoader2.with(context)
            .load(bean.reSizeImg)
            .into(imgView)
    }
}
