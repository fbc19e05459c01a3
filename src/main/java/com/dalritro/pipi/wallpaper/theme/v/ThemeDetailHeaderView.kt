/*
 * Drives the header of a theme detail screen: a horizontally paging carousel of preview images
 * with a row of indicator dots, plus a preview area that either loops a muted video or shows a
 * still image. The init block hands control to the base class's execute(). initView wires the
 * player's texture view and both lists, and refreshData fills both adapters from the same carousel
 * list, giving one dot per page. A scroll listener moves the highlighted dot when paging settles,
 * and a player listener re-crops the video whenever its size changes. The player lives until
 * releasePlayer is called.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseThemeDetailView
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider

class ThemeDetailHeaderView(
    var context: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseThemeDetailView() {

    /**
     * The player is built on first use. REPEAT_MODE_ONE loops the single media item, volume 0
     * mutes it, and playWhenReady starts playback as soon as prepare finishes.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            playWhenReady = true
            setVolume(0f)
        }
    }

    private val adapter by lazy {
        Adapter()
    }

    private val indexAdapter by lazy {
        IndexAdapter()
    }

    init {
        execute()
    }

    // Center-crop: scales the video to cover the view and centers it along the overflowing axis.
    private fun applyTransform(
        view: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        // A TextureView stretches video to fill itself, so postScale first undoes that stretch,
        // and the larger of the two ratios then scales the video to cover the view. Example: a
        // 1080x1920 view with 1920x1080 video gives widthScale 0.5625 and heightScale about 1.778.
        // The height branch runs, the video becomes about 3413 wide, and it shifts by
        // (1080-3413)/2, about -1166, cropping both sides equally.
        try {
            val matrix = Matrix()
            val widthScale = viewWidth / videoWidth
            val heightScale = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (widthScale < heightScale) {
                matrix.preScale(heightScale, heightScale)
                matrix.postTranslate((viewWidth - videoWidth * heightScale) / 2, 0f)
            } else {
                matrix.preScale(widthScale, widthScale)
                matrix.postTranslate(0f, (viewHeight - videoHeight * widthScale) / 2)
            }
            view.setTransform(matrix)
            view.postInvalidate()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        player.setVideoTextureView(rootView.findViewById(R.id.playerView))
        // Snapping makes each fling settle on one page, so an idle list has a fully visible item
        // for the indicator to report.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // The load-more module is told to trigger when three items remain before the end.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    override fun refreshData() {
        // A null carousel list leaves both adapters unchanged. Sharing one list keeps page
        // positions and dot positions aligned.
        themeBean.carousels?.run {
            adapter.setList(this)
            indexAdapter.setList(this)
        }
    }

    fun releasePlayer() {
        player.release()
    }

    fun bindPreview(themePreBean: ThemeWallpaperBean) {
        // A wpType of 0 takes the video path, and any other value shows a still image.
        if (themePreBean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem: MediaItem = MediaItem.fromUri(themePreBean.wpUrl)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        } else {
            // The player is paused, not released, so a later video preview can reuse it.
            player.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val url = themePreBean.wpUrl
            // Custom entries are loaded as a parsed Uri, and all others as the raw string.
            if (themePreBean.isCustom) {
                ImageLoader2.with(context).load(Uri.parse(url)).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                ImageLoader2.with(context).load(url).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    override fun addListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager =
                        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager as LinearLayoutManager
                    // This returns RecyclerView.NO_POSITION (-1) when no page is fully visible,
                    // and then no dot matches and all dots draw dimmed.
                    val firstVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    indexAdapter.currentIndex = firstVisibleItemPosition
                    // Every dot is rebound so the previous highlight is cleared along with the new
                    // one being set.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // The crop uses the view's measured size at the moment the video size is reported.
                rootView.findViewById<TextureView>(R.id.playerView)?.run {
                    applyTransform(
                        this,
                        measuredWidth.toFloat(),
                        measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
    }

    /**
     * Nothing is freed here, so the player is released only through releasePlayer.
     */
    override fun destroy() {
    }

    inner class Adapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            ImageLoader2.with(context).load(item.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * This holds the position of the highlighted dot and starts at the first page.
         */
        var currentIndex = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // The bright circle goes on the dot whose adapter position equals currentIndex, and
            // every other dot gets the translucent one.
            if (currentIndex == holder.layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(com.dalritro.pipi.wallpaper.R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(com.dalritro.pipi.wallpaper.R.drawable.bg_80ffffff_circle)
            }
        }
    }

}
