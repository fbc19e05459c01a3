/*
 * Binds the pages of a detail pager for dynamic wallpapers. Each bind shows the float panel, sets
 * the StyledPlayerView to zoom without controls, loads the cover image and wires the buttons. It
 * then stores the holder and bean in the dataProvider's holder map, keyed by layout position.
 * onPositionChanged uses that map to reach the holder that was left. Whether the float panel is
 * shown is kept in itemView.tag, with true meaning shown.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.VideoDetailController

internal class NatureDetail4DynamicAdapter(activity: AppCompatActivity, inMemDiscoveryFunnelCode: String?, var dataProvider: VideoDetailController) : BaseDetailAdapter(activity,0, inMemDiscoveryFunnelCode, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    override fun bindViewHolder(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.bindDynamicViews(bean)
        holder.bindClickListeners(bean)
        // Keyed by layoutPosition so that onPositionChanged(oldPosition) can find this holder
        // later; binding again at the same position replaces the entry.
        dataProvider.getHolderMap()[holder.layoutPosition] = DetailItem(holder,bean)
    }

    private fun BaseViewHolder.bindDynamicViews(bean: WallPaperBean) {
        // 显示浮层
        showFloatPanel(bean)

        clearDynamicState(bean)

        itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // RESIZE_MODE_ZOOM keeps the video's aspect ratio and fills the view by cropping, and
            // useController false shows no playback controls.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }

        // 加载封面图
        itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The cover is made visible on every bind and loaded from bean.wallpaperImg.
        ImageLoader.with(context)
            .load(bean.wallpaperImg)
            .into(itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    override fun onPositionChanged(oldPosition: Int) {
        try {
            // The !! throws when the map has no entry for oldPosition; the empty catch drops that
            // and any other failure, so an unknown position is simply skipped.
            val holderItem = dataProvider.getHolderMap()[oldPosition]!!
            holderItem.holder.clearDynamicState(holderItem.bean)
        } catch (e: Exception) {
        }
    }


    private fun BaseViewHolder.bindClickListeners(bean: WallPaperBean) {
        // 设置壁纸按钮
        itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // When isAutoPayPolicyOk is false, the wallpaper is applied at once; when it is true,
            // storage permission is requested first, and a denial only shows a toast.
            if (!AppManager.isAutoPayPolicyOk()) {
                applyWallpaper(bean)
            } else {
                // 检查存储权限
                PermissionHelper.requestStoragePermission(activity, object : PermissionHelper.PermissionCallback(){
                    override fun onGranted() {
                        // 用户同意后设置壁纸
                        applyWallpaper(bean)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // 点击壁纸区域，切换浮层显示/隐藏
            if (itemView.tag == true) {
                hideFloatPanel(bean)
            } else {
                showFloatPanel(bean)
            }
        }

        // 应用皮肤按钮
        itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener {
            // A tap on the apply-skin text passes the bound bean to openDecorateDetail.
            openDecorateDetail(bean)
        }
    }

    /**
     * 显示浮层按钮
     */
    private fun BaseViewHolder.showFloatPanel(bean: WallPaperBean) {
        // The tag is the only record of panel state, and the flRoot click handler reads it; it
        // must change together with clFloat's visibility.
        itemView.tag = true
        itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    /**
     * 隐藏浮层按钮
     */
    private fun BaseViewHolder.hideFloatPanel(bean: WallPaperBean) {
        itemView.tag = false
        itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun BaseViewHolder.clearDynamicState(bean: WallPaperBean) {
    }

}
