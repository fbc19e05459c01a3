/*
 * Binds each WallPaperBean into a list row: a like-count label, a Glide-loaded cover image and a
 * looping ExoPlayer for the item's video. convert fills the text and image, then calls
 * preparePlayer, which builds a player, adds a listener, sets media, scaling and volume, and
 * prepares it. When the player reports READY, the listener attaches it to the row's
 * StyledPlayerView, starts playback and hides the cover. The field itemList, shared by the
 * listener and releasePlayer, holds the player from the latest bind.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class PopularRecommendAdapter :
    BaseQuickAdapter< WallPaperBean,BaseViewHolder>(R.layout.item_popular_recommend) {


    /**
     * Null before any bind and after releasePlayer; otherwise the player built by the most recent
     * preparePlayer call.
     */
    private var itemList: ExoPlayer? = null

    private val logTag = StringDecoder.decode("")

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // The label is likeNumStr with a decoded suffix appended.
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr + StringDecoder.decode("")

        // The cover stays visible until the player reaches READY and hides it.
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))

        preparePlayer(holder, item)
        Tag.log(StringDecoder.decode("") + holder.itemId)

    }

    private fun preparePlayer(holder: BaseViewHolder, item: WallPaperBean) {

        // Every bind builds a fresh player and replaces the reference held in the field.
        itemList = ExoPlayer.Builder(context).build()
        // Mode 1 replays the single media item endlessly, so the row's video loops.
        itemList?.repeatMode = 1 // Player.REPEAT_MODE_ONE

        itemList?.addListener(object : Player.Listener {
            @SuppressLint("SetTextI18n")
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // The states are 1 idle, 2 buffering, 3 ready and 4 ended; only ready changes the
                // views.
                when (playbackState) {
                    // idle
                    1 -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    // buffering
                    2 -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                    // ready
                    3 -> {
                        Tag.log(StringDecoder.decode(""))
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController =
                            false
                        // 4 = zoom resize mode
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode =
                            4
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility =
                            View.VISIBLE
                        // The view gets the player only once media is ready, then play() starts
                        // it.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player =
                            itemList


                        itemList?.play()
                        // The cover is hidden after play() so the row swaps from the still image
                        // to the video.
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility =
                            View.GONE

                    }
                    // ended
                    4 -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            // 当播放遇到错误时会被回调
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }
        })

        // The !! throws NullPointerException when videoUrl is null, stopping the bind after the
        // label and cover are set.
        val url = item.videoUrl!!
        Tag.log(StringDecoder.decode("") + url)
        val mediaItem = MediaItem.fromUri(url)

        itemList?.setMediaItem(mediaItem)

        // Mode 2 scales the video to fill the view and crops the overflow.
        itemList?.setVideoScalingMode(2) //设置缩放模式为裁剪拉伸

        val recordEnable = WallPaperModuleHelper.shared.isSettingEnabled()

        // 添加日志以调试
        Log.d(logTag, StringDecoder.decode("") + recordEnable)

        // The setting picks the volume: enabled gives 0f (muted), disabled gives 1f (full).
        if (recordEnable) {
            itemList?.volume = 0f
        } else {
            itemList?.volume = 1f
        }

        // prepare() only starts loading; playback begins in the READY branch.
        itemList?.prepare()
}

    /**
     * Clearing the field after release turns later safe calls on itemList into no-ops.
     */
    fun releasePlayer() {
        itemList?.pause()
        itemList?.release()
        itemList = null
    }

}
