/*
 * Binds each WallPaperBean to a list cell: convert paints a placeholder colour chosen by row
 * position behind the image, loads a preview picture into it, shows or hides a VIP tag, and may
 * fill in the name and a lock decoration. BaseQuickAdapter calls convert for each bound row. The
 * result depends only on the item, the row's position, the payment and channel checks, and the
 * textLock flag fixed at construction.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppConfig
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class NatureWallPaperListC2Adapter(
    activity: Activity,
    data: ArrayList<WallPaperBean>,
    private val textLock: Boolean = false,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, data), LoadMoreProvider, LifecycleObserver {

    var activity = activity

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // The tint sits behind whatever ImageLoader2 draws into the same view, e.g. layoutPosition
        // 5 gives 5 % 4 = 1, the second colour.
        holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        var previewUrl = item.reSizeImg
        // Fall back to the first original image when no resized one exists
        if (previewUrl.isEmpty()) {
            // If imgUrls is null or has no entries, the URL stays blank and is still passed to the
            // loader.
            previewUrl = item.imgUrls?.firstOrNull() ?: ""
        }
        ImageLoader2.with(context)
            .load(previewUrl)
            .into(
            holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            )
        // Only vipFeatures equal to 1 shows the tag. Any other value, including 0, hides it with
        // GONE, which also clears a tag that a reused row had shown.
        when(item.vipFeatures == 1) {
            true -> holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType).apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.ic_home_list_item_vip_tag)
            }
            false -> holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType).visibility = View.GONE
        }
        // The wallpaper name is only shown for the matching channel
        if (AppManager.isPaymentEnabled() && AppConfig.getChannel() == StringDecoder.decode("")) {
            holder.itemView.findViewById<TextView>(R.id.tv_wp_name).text = item.wallpaperName
        }
        // textLock is the same for every row of this adapter. The ?. skips rows whose layout has
        // no iv_lock_decor view.
        if (textLock) {
            holder.itemView.findViewById<ImageView>(R.id.iv_lock_decor)?.visibility = View.VISIBLE
        }
    }

    // Placeholder background colour, cycling every four items
    private fun pickBackgroundColor(position: Int): Int {
        // A negative position, such as -1 when the holder is not laid out, gives -1 % 4 = -1 and
        // falls to the else branch.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

}
