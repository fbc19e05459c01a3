/*
 * Binds MagicBean rows to item_magic_head_list. The preview image comes from a cached file named
 * from the item id when that file exists, and from previewImage otherwise. A label image is chosen
 * from vipFeatures.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder
import java.io.File

class MagicHeadAdapter :
    BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreProvider {
    private var cacheDirectory = WallPaperModuleHelper.shared.getMagicHeadCacheDir()
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The cache path is the magic-head cache directory, then id, then the decoded suffix, with
        // no separator inserted.
        var sb = StringBuffer(cacheDirectory).append(item.id)
            .append(StringDecoder.decode(""))
        var file = File(sb.toString())
        if (file.exists()){
            ImageLoader2.with(context).load(file)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        }else{
            ImageLoader2.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        }

        // Only a value of exactly 1 selects the VIP tag. Any other value, such as 0 or 2, shows
        // bg_magic. The image is set through placeholder with no load source.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context).placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            ImageLoader2.with(context).placeholder(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }
}
