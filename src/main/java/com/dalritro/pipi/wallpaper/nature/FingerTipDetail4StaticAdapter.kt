/*
 * Binds one static wallpaper detail page per item. convert fills the views, attaches click
 * handlers, and stores the holder with its bean in the controller's holderMap under the current
 * layout position. The image loads asynchronously as a bitmap, and the bean is kept as a tag on
 * the image view so a late result for a reused view can be dropped. A Boolean tag on the item view
 * records whether the floating overlay is shown, and taps on the root toggle it. Set-wallpaper,
 * download and collect taps are debounced at 1000 ms and handed to base adapter methods.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoDetailController

class FingerTipDetail4StaticAdapter(activity: AppCompatActivity, title: String?, var listener: VideoDetailController) :
    BaseDetailAdapter(activity, 1, title, R.layout.fingertip_layout_wallpaper_detail_4_static) {

    override fun convert(holder: BaseViewHolder, data: WallPaperBean) {
        setData(holder, data)
        initClickListeners(holder, data)
        // The controller keeps each bound holder with its bean under the position it was bound at,
        // so it can reach those views later.
        listener.holderMap.put(holder.layoutPosition, DetailItem(holder, data))
    }

    private fun setData(holder: BaseViewHolder, data: WallPaperBean) {
        // Every bind starts with the overlay visible and the item tag true, so a reused holder
        // does not keep the hidden state of its previous item.
        showFloatView(holder, data)
        getCollectNum(holder, data)
        holder.itemView.run {
            // The player view is set to zoom-fill its frame and shows no playback controls.
            findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            findViewById<ImageView>(R.id.ivDetail).isVisible = true
            // The tag marks which bean this view currently shows; the bitmap callback checks it
            // before drawing.
            findViewById<ImageView>(R.id.ivDetail).tag = data
        }
        ImageLoader2.with(context).asBitmap().load(data.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // If the holder was rebound to another bean while loading, the tags differ by
                // equals and the stale bitmap is discarded.
                if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag != data) return
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                setDetailImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), data)
            }

            // Nothing is cleared here, so the image view keeps whatever bitmap it last received.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun initClickListeners(holder: BaseViewHolder, data: WallPaperBean) {
        holder.itemView.run {

            findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
                // DebouncingUtils.isValid returns false for a repeat click on the same view within
                // 1000 ms, so that click is ignored.
                if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
                setWallpaper(holder, data)
            }
            findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
                if (!DebouncingUtils.isValid(findViewById<ImageView>(R.id.ivDownload), 1000L)) return@setOnClickListener
                saveWallpaper(holder, data)
            }

            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // Only an exact true counts as shown; a null or false tag takes the show branch.
                val view = holder.itemView.tag == true

                if (view) {
                    hideFloatView(holder, data)
                } else {
                    showFloatView(holder, data)
                }
            }

            findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
                if (!DebouncingUtils.isValid(findViewById<ImageView>(R.id.ivCollect), 1000L)) return@setOnClickListener
                collectWallpaper(data)
            }
        }
    }

    private fun showFloatView(holder: BaseViewHolder, data: WallPaperBean) {
        // The tag and the visibility are always changed together, keeping the toggle in the root
        // click handler consistent with what is on screen.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isVisible = true
    }

    private fun hideFloatView(holder: BaseViewHolder, data: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isVisible = false
        holder.itemView.tag = false
    }

    private fun getCollectNum(holder: BaseViewHolder, data: WallPaperBean) {
        updateCollectStatus(holder.itemView.findViewById<ImageView>(R.id.ivCollect), data.collectStatus)
        updateCollectNum(holder.itemView.findViewById<TextView>(R.id.tvCollect), data.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = data.wallpaperName
    }

    override fun onPositionChanged(currentPosition: Int) {
    }
}
