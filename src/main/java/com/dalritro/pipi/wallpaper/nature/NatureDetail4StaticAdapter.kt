/*
 * Binds each static wallpaper detail page: convertDetail shows the overlay, sets up the player
 * view, loads the wallpaper bitmap into ivDetail, wires click handlers and stores the holder with
 * its bean in holderCache.holderMap, keyed by layout position. onPositionChanged later uses that
 * map to refresh the bound item. The itemView tag holds the overlay's shown state, and the
 * ivDetail tag holds the bean that a pending image load belongs to.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.request.target.CustomTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoDetailController

/**
 * description: Nature类型视频的壁纸详情--静态壁纸
 */
class NatureDetail4StaticAdapter(
    activity: AppCompatActivity, name: String?, var holderCache: VideoDetailController
) : BaseDetailAdapter(activity, 1, name, R.layout.layout_wallpaper_detail_4_static_nature) {

    private fun showFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        // A true tag marks the overlay as shown, and the flRoot click handler reads it to decide
        // whether to hide or show.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isVisible = true
    }

    private fun hideFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).isGone = true
        holder.itemView.tag = false
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatView(holder, bean)
        refreshItem(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom mode fills the view by cropping while keeping the aspect ratio, and the
            // playback controls stay hidden.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).isVisible = true
        // The tag is set before the load starts, so if the holder is rebound to another bean
        // before the bitmap arrives, the tag no longer equals this bean and the callback drops the
        // stale bitmap.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = bean
        ImageLoader2.with(context).asBitmap().load(bean.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag != bean) return
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                applyImage(holder.itemView.findViewById(R.id.ivDetail), bean)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // A second click on this view within 1000 ms of an accepted one is ignored, so
            // playDetail does not run twice.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            playDetail(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloatView(holder, bean)
            } else {
                showFloatView(holder, bean)
            }
        }
    }

    /**
     * 数据填充
     */
    override fun convertDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindClickListeners(holder, bean)
        // Rebinding at the same position replaces the earlier entry, so onPositionChanged always
        // finds the latest holder.
        holderCache.holderMap[holder.layoutPosition] = DetailItem(holder, bean)
    }

    override fun onPositionChanged(position: Int) {
        try {
            // A position that was never bound returns early. Any exception thrown while refreshing
            // is caught and discarded.
            val detailItem = holderCache.holderMap[position] ?: return
            refreshItem(detailItem.holder, detailItem.currentBean)
        } catch (e: Exception) {
        }
    }

    private fun refreshItem(holder: BaseViewHolder, bean: WallPaperBean) {
    }
}
