/*
 * Binds each page of the dynamic-make wallpaper detail list. It loads the wallpaper image over a
 * zoomed player view that has no controller, wires the tap handlers, and records each bound holder
 * with its bean in the shared VideoDetailController.holderMap. A tap on the root toggles the float
 * layer, and the item view's tag holds whether that layer is shown. onPositionChanged reads back
 * the recorded entry by position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.VideoDetailController

/**
 * 动态制作详情页的适配器
 *
 */
class Detail4DynamicMakeAdapter(activity: AppCompatActivity, album: String?, var dataSource:
VideoDetailController) : BaseDetailAdapter(
    activity, 0, album, R.layout.layout_wallpaper_detail_4_dynamic_make){

    override fun onPositionChanged(position: Int) {
        try {
            // Reads the entry that onBindItem stored for this position; if there is none, get!!
            // throws and the empty catch turns the call into a no-op.
            val get = dataSource.holderMap.get(position)
            bindEmptyContent(get!!.holder,get.bean)
        }catch (e:Exception){}
    }

    override fun onBindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Stored after binding so that onPositionChanged can later find this holder and bean by
        // its layout position.
        dataSource.holderMap.put(holder.layoutPosition, DetailItem(holder,bean))
    }

    /**
     * 绑定媒体内容
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {

        // Showing the layer first means every freshly bound or recycled page starts with tag true
        // and the layer visible, whatever state the view had for a previous item.
        showFloat(holder, bean)
        bindEmptyContent(holder, bean)
        with(holder.itemView) {
            // Zoom mode fills the view by cropping instead of letterboxing, and turning off the
            // controller keeps playback controls off the page.
            findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            // The still image is made visible and reloaded on every bind, using the adapter's
            // context rather than the view's.
            findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
            ImageLoader2.with(this@Detail4DynamicMakeAdapter.context).load(bean.wallpaperImg)
                .into(findViewById(R.id.ivDetail))
        }
    }

    /**
     * 绑定点击事件
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
                openDecorateDetail(holder, bean)
            }
            findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
                handleDecorateClick(holder, bean)
            }
            findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
                handleSetClick(holder, bean)
            }
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // Comparing with true makes a null or non-Boolean tag count as hidden, so that tap
                // shows the layer.
                if (tag == true) {
                    hideFloat(holder, bean)
                } else {
                    showFloat(holder, bean)
                }
            }
        }
    }

    /**
     * 显示 浮层
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            tag = true
            findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏 浮层
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            tag = false
            findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        }

    }

    /**
     * 绑定空内容
     */
    private fun bindEmptyContent(holder: BaseViewHolder, bean: WallPaperBean) {
    }

}
