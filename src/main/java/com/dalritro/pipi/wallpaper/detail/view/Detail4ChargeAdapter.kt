/*
 * Binds each charge-animation wallpaper page. On bind it shows the float panel, fills the author,
 * collect, like, designer, tag and description views, sets up the player view, loads the cover
 * image and wires the click listeners. It then records the holder and its wallpaper in
 * holderCache, keyed by layout position, so that a position change can re-bind that page's info.
 * Scroll callbacks pause image requests while the list drags or settles and resume them once it is
 * idle. The item view's tag holds the float panel's shown or hidden state, and the root click
 * toggles it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.ItemBindListener
import unnamed.StringDecoder
import unnamed.VideoDetailController

/**
 * 充电动画壁纸详情适配器
 *
 * 用于展示和设置充电动画壁纸
 *
 * 核心功能：
 * - 展示充电动画预览
 * - 支持设置充电动画
 * - 支持收藏、点赞等交互
 *
 * @property holderCache 保存 ViewHolder 和壁纸数据的映射，用于位置变化时刷新信息
 */
class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    var holderCache: VideoDetailController
) : BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge), ItemBindListener {
    
    /** 标记是否需要在停止滑动后恢复图片加载 */
    private var needResumePlay: Boolean = false

    /**
     * 绑定壁纸信息
     * 
     * 更新作者头像、点赞/收藏状态、标签等信息
     */
    private fun bindWallpaperInfo(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        val context = this.context
        // 加载作者头像
        context.let {
            val imgAuthor = holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            // headUrl comes through a safe call, so it is null whenever the wallpaper has no
            // author; loadImage is given that null as is.
            loadImage(it, imgAuthor, wallpaper.author?.headUrl)
        }
        // 收藏状态
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, wallpaper.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCollectCount(tvCollect, wallpaper.collectNum)
        // 点赞状态
        val ivLike = holder.itemView.findViewById<ImageView>(R.id.ivLike)
        setLikeIcon(ivLike, wallpaper.likeStatus)
        val likeCount = holder.itemView.findViewById<TextView>(R.id.tv_like_count)
        // The like count reuses setCollectCount, so like and collect numbers are formatted the
        // same way.
        setCollectCount(likeCount, wallpaper.likeNum)
        // 设计师
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decode("") + wallpaper.designer
        // 标签
        bindTags(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), wallpaper.tags)
        // 描述
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = wallpaper.wallpaperName
    }

    /**
     * 显示浮动面板
     */
    private fun showFloatPanel(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // The tag is set to true together with making the panel visible; onRootClick reads this
        // Boolean to pick the toggle direction, so the two must stay in step.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, wallpaper)
    }

    /**
     * 隐藏浮动面板
     */
    private fun hideFloatPanel(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // Mirrors showFloatPanel: a false tag means the next root click will show the panel again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 绑定VIP标识
     */
    private fun bindVipTag(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // Only a vipFeatures value of exactly 1 shows the icon; any other value, such as 0 or 2,
        // hides it.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = if (wallpaper.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    /**
     * 绑定媒体资源
     *
     * 设置预览视频和封面图
     */
    private fun bindMedia(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // Each bind starts with the panel shown and the tag set to true, so a recycled holder
        // whose panel was hidden is reset.
        showFloatPanel(holder, wallpaper)
        bindWallpaperInfo(holder, wallpaper)
        // Zoom mode fills the view and crops the overflow rather than letterboxing; the next line
        // hides the player's playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover view is made visible and loaded from wallpaperImg on every bind, so each page
        // shows its own image.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context).load(wallpaper.wallpaperImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定点击事件
     *
     * 包括设置充电动画、设置壁纸、下载、分享等
     */
    private fun bindClickListeners(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // 作者点击
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener { onAuthorClick(wallpaper, this, it) }
        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { onDownloadClick(this, holder, wallpaper, it) }
        // 分享
        holder.itemView.findViewById<ImageView>(R.id.ivShare)
            .setOnClickListener { onShareClick(this, holder, wallpaper, it) }
        // 设置充电动画
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim)
            .setOnClickListener { onChargeAnimClick(this, holder, wallpaper, it) }
        // 应用直接设为壁纸
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper)
            .setOnClickListener { onSetWallpaperClick(this, holder, wallpaper, it) }
        // 浮动面板点击切换
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { onRootClick(holder, this, wallpaper, it) }
        // 收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { onCollectClick(holder, this, wallpaper, it) }
        // 喜欢
        holder.itemView.findViewById<ImageView>(R.id.ivLike)
            .setOnClickListener { onLikeClick(holder, this, wallpaper, it) }
    }

    /**
     * 页面滚动位置变化回调
     */
    override fun onPositionChanged(position: Int) {
        try {
            // Returns quietly when no holder was cached for that position; only the info views are
            // refreshed here, not the media or listeners.
            val get = holderCache.holderMap[position] ?: return
            bindWallpaperInfo(get.holder, get.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * 滚动状态变化回调
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Trace: dragging sets needResumePlay to true and pauses requests, settling pauses again,
        // and idle resumes once and clears the flag. An idle state with no scroll before it
        // resumes nothing.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                try {
                    if (needResumePlay) ImageLoader2.with(activity).resumeRequests()
                    needResumePlay = false
                } catch (e: Exception) {
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    needResumePlay = true
                    ImageLoader2.with(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 绑定数据回调
     *
     * 初始化视图并绑定点击事件
     */
    override fun onBindItem(holder: BaseViewHolder, wallpaper: WallPaperBean) {
        // Logging the holder's hash code tells apart recycled holders that are bound to different
        // positions.
        Tag.logDefault(StringDecoder.decode("") + holder.hashCode())
        bindMedia(holder, wallpaper)
        // Listeners are set on every bind, so each lambda captures the current wallpaper rather
        // than one from an earlier bind of a recycled holder; the cache entry written next is
        // keyed by layoutPosition at bind time.
        bindClickListeners(holder, wallpaper)
        // 缓存数据用于滚动时更新
        holderCache.holderMap[holder.layoutPosition] = DetailItem(holder, wallpaper)
    }

    /**
     * The click handlers take the adapter as a parameter; each listener lambda in
     * bindClickListeners forwards to exactly one of them.
     */
    companion object {

        /**
         * 设置充电动画按钮点击
         *
         * @param adapter 适配器实例
         * @param holder ViewHolder
         * @param wallpaper 壁纸数据
         * @param view 点击的视图
         */
        private fun onChargeAnimClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, wallpaper: WallPaperBean, view: View?) {
            // The charge-animation button goes to the base adapter's handleDecorateClick.
            adapter.handleDecorateClick(holder, wallpaper)
        }

        /**
         * 点击作者头像，打开作者主页
         *
         * @param wallpaper 壁纸数据
         * @param adapter 适配器实例
         * @param view 点击的视图
         */
        private fun onAuthorClick(wallpaper: WallPaperBean, adapter: Detail4ChargeAdapter, view: View?) {
            // When the wallpaper has no author, the elvis return leaves the click with no effect.
            AuthorUserInfoActivity.start(adapter.activity, wallpaper.author ?: return)
        }

        /**
         * 设为壁纸按钮点击
         *
         * @param adapter 适配器实例
         * @param holder ViewHolder
         * @param wallpaper 壁纸数据
         * @param view 点击的视图
         */
        private fun onSetWallpaperClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, wallpaper: WallPaperBean, view: View?) {
            // The set-wallpaper button goes to handleSetClick.
            adapter.handleSetClick(holder, wallpaper)
        }

        private fun onDownloadClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, wallpaper: WallPaperBean, view: View?) {
            // The download button goes to handleApplyClick, not to a download-named method.
            adapter.handleApplyClick(holder, wallpaper)
        }

        private fun onShareClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, wallpaper: WallPaperBean, view: View?) {
            // Sharing is handed to the adapter's share method with the holder and wallpaper.
            adapter.share(holder, wallpaper)
        }

        private fun onRootClick(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, wallpaper: WallPaperBean, view: View?) {
            // A tag that is not a Boolean, such as the null on a view that was never bound, counts
            // as hidden, so the click shows the panel.
            if (holder.itemView.tag as? Boolean == true)
                adapter.hideFloatPanel(holder, wallpaper) else
                adapter.showFloatPanel(holder, wallpaper)
        }

        private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, wallpaper: WallPaperBean, view: View?) {
            // DebouncingUtils.isValid with 1000 ms ignores a second tap on ivCollect that comes
            // within a second of the last accepted one.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) return
            adapter.toggleCollect(wallpaper)
        }

        private fun onLikeClick(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, wallpaper: WallPaperBean, view: View?) {
            // The like button is debounced under its own view, so quick taps on like and collect
            // do not block each other.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000)) return
            adapter.toggleLike(wallpaper)
        }
    }
}
