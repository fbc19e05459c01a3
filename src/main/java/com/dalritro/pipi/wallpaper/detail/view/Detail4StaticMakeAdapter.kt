/*
 * Shows one wallpaper per detail page as a still image, with a set-wallpaper button that the user
 * can toggle. Each bind loads the image as a bitmap, starts with the button visible, and records
 * that visible state in the item view's tag. A tap on the root then reads the tag to hide or show
 * the button. Taps on the button are throttled before the inherited set handler runs, and every
 * bound holder is stored with its item in the shared controller's map under its layout position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoDetailController

/**
 * **Describe** 静态壁纸Adapter 不支持视频
 */
class Detail4StaticMakeAdapter(
    context: AppCompatActivity,
    wallpaperName: String?,
    var holderCache : VideoDetailController
) :
    BaseDetailAdapter(context, 1, wallpaperName, R.layout.layout_wallpaper_detail_4_static_make) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        with(holder) {
            showDetailImage(holder,item)

            // 点击设置壁纸
            itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
                // Drops a repeat tap on this button within 1000 ms of the last accepted one, so a
                // second tap 400 ms later never reaches handleSetClick.
                if (!DebouncingUtils.isValid(it,1000)) return@setOnClickListener
                handleSetClick(holder, item)
            }
            itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // The tag is true only after showSetButton. Binding always calls that first, so
                // the first root tap hides the button and the next tap shows it again.
                if (itemView.tag == true) {
                    hideSetButton(holder, item)
                } else {
                    showSetButton(holder, item)
                }
            }
            // 按位置缓存当前条目
            holderCache.holderMap[layoutPosition] = DetailItem(holder, item)
        }
    }

    /**
     * 显示设置按钮
     */
    private fun showSetButton(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    /**
     * 隐藏设置按钮
     */
    private fun hideSetButton(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }

    /**
     * 显示图片封面
     */
    @SuppressLint("CheckResult")
    private fun showDetailImage(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        showSetButton(holder,item)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Marks which item this image view currently belongs to. The bitmap callback compares
        // against it, so a load that finishes after the holder was rebound to another item is
        // discarded.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = item
        ImageLoader2.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag != item) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    // Reached only once the bitmap is already set for the item that still owns
                    // this view.
                    this@Detail4StaticMakeAdapter.loadFirstImage(holder.itemView.findViewById(R.id.ivDetail),item)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

}
