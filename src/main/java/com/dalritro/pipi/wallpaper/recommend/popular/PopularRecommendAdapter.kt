package com.dalritro.pipi.wallpaper.recommend.popular

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder
import unnamed.a9
import unnamed.q8
import unnamed.u73a9u8f6cu60f3u60f3u73a9u73a9u8f6cu60f3u60f3

class PopularRecommendAdapter :
    BaseQuickAdapter< WallPaperBean,BaseViewHolder>(R.layout.item_popular_recommend) {


    private var itemList: q8? = null

    private val logTag = StringDecoder.decode("")

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr + StringDecoder.decode("")

        u73a9u8f6cu60f3u60f3u73a9u73a9u8f6cu60f3u60f3.转畅玩想想(context).load(item.wallpaperImg)
            .玩畅想想(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))

        preparePlayer(holder, item)
        Tag.log(StringDecoder.decode("") + holder.itemId)

    }

    private fun preparePlayer(holder: BaseViewHolder, item: WallPaperBean) {

        itemList = q8.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context).想想想想畅转转玩玩转()
        itemList?.repeatMode = 1 // Player.REPEAT_MODE_ONE

        itemList?.转畅畅畅玩玩(object : Player.u60f3u7545u7545u7545u8f6c {
            @SuppressLint("SetTextI18n")
            override fun 玩畅畅想想畅(playbackState: Int) {
                super.玩畅畅想想畅(playbackState)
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
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player =
                            itemList


                        itemList?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility =
                            View.GONE

                    }
                    // ended
                    4 -> {
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: a9?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            // 当播放遇到错误时会被回调
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }
        })

        val url = item.videoUrl!!
        Tag.log(StringDecoder.decode("") + url)
        val mediaItem = a9.想畅畅畅转(url)

        itemList?.想转玩玩玩转转玩转(mediaItem)

        itemList?.玩畅畅想畅转畅畅想转(2) //设置缩放模式为裁剪拉伸

        val recordEnable = WallPaperModuleHelper.shared.isSettingEnabled()

        // 添加日志以调试
        Log.d(logTag, StringDecoder.decode("") + recordEnable)

        if (recordEnable) {
            itemList?.volume = 0f
        } else {
            itemList?.volume = 1f
        }

        itemList?.prepare()
}

    fun releasePlayer() {
        itemList?.pause()
        itemList?.release()
        itemList = null
    }

}
