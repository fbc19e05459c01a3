/*
 * Shows a list of images, each sized to one fixed width with its height following the bitmap's
 * aspect ratio. Download items are mapped to WidgetBeans whose cover URL is the item URL,
 * replacing the whole list. Each row loads its bitmap with a custom target so the ImageView can be
 * resized before the image is set.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DownloadItem
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class ThemeDownloadWidgetAdapter : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    /**
     * Computed once, in pixels: screen width minus 128dp, halved; e.g. 1080px wide at density 3
     * gives (1080 − 384) / 2 = 348.
     */
    val imgWidget by lazy {
        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(128f)) / 2
    }

    /** Lists the pictures the page saves: the theme's wallpapers and widget covers. */
    fun findMissingDownloads(items: List<DownloadItem>) = setList(items.map { WidgetBean().apply { coverUrl = it.url } })

    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        // The row's item is stored as the view tag so a late load can tell whether the view still
        // belongs to it.
        holder.itemView.findViewById<ImageView>(R.id.widgetImageView).tag = item
        ImageLoader2.with(context).asBitmap().load(item.getImageUrl())
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    val imageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    // A recycled view now shows another item, so this bitmap is stale and is
                    // dropped.
                    if (imageView.tag != item) return
                    val drawableWidth: Int = resource.width
                    val drawableHeight: Int = resource.height
                    // Integer math keeps the aspect ratio, e.g. a 600×900 bitmap at width 348
                    // gives 348 × 900 / 600 = 522.
                    val scaledHeight: Int = (imgWidget * drawableHeight) / drawableWidth

                    val layoutParams= imageView.layoutParams

                    layoutParams.height= scaledHeight
                    layoutParams.width = imgWidget
                    imageView.layoutParams = layoutParams

                    imageView.setImageBitmap(resource)

                }

                // The view is not cleared here, so it keeps its last bitmap until the next load
                // replaces it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

    }
}
