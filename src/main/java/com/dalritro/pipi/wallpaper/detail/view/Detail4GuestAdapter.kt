/*
 * Binds each page of the guest detail list. It loads the wallpaper image over a zoomed player view
 * that has no controller, records the holder and bean in VideoDetailController.holderMap, and
 * toggles a Group of views when the root is tapped, with the item view's tag holding whether the
 * group is shown. The set button goes through handleSetClick, which this adapter overrides to open
 * the agreement dialog instead of setting anything.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.VideoDetailController

/**
 * 详情页游客的适配器
 *
 */
class Detail4GuestAdapter(activity: AppCompatActivity,
                          var dataSource:VideoDetailController) : BaseDetailAdapter(activity, 0,
    StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_guest) {

    override fun onBindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layout position so the shared controller can map a page back to its holder and
        // bean.
        dataSource.holderMap.put(holder.layoutPosition, DetailItem(holder,bean))
    }

    /**
     * 绑定媒体内容
     *
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the group visible and tag true, so a recycled view does not keep
        // the hidden state of its previous item.
        showGroup(holder, bean)
        with(holder.itemView) {
            findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
            ImageLoader2.with(this@Detail4GuestAdapter.context).load(bean.wallpaperImg)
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
            findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
                // This two-argument call takes isDecorate from the default in the base declaration
                // and still dispatches to the override below.
                handleSetClick(holder, bean)
            }
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // A null tag is not equal to true, so it is treated as hidden and the tap shows
                // the group.
                if (tag == true) {
                    hideGroup(holder, bean)
                } else {
                    showGroup(holder, bean)
                }
            }
        }
    }

    /**
     * 设置壁纸
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    override fun handleSetClick(holder: BaseViewHolder, bean: WallPaperBean, isDecorate: Boolean) {
        // Ignores holder, bean and isDecorate; every set tap on a guest page only shows the
        // agreement dialog.
        AppManager.showAgreementDialog(activity)
    }

    /**
     * 显示 组
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            tag = true
            // A ConstraintLayout Group applies its visibility to every view it references, so one
            // call shows the whole set.
            findViewById<Group>(R.id.group).visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏 组
     * @param holder BaseViewHolder 视图持有者
     * @param bean WallPaperBean 壁纸实体类
     */
    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        with(holder.itemView) {
            tag = false
            findViewById<Group>(R.id.group).visibility = View.GONE
        }
    }

}
