/*
 * Full-screen popup that loops the video at type.url in a fit-to-view player with controls and a
 * close button. The ExoPlayer is built and prepared lazily, the first time onCreate attaches it to
 * the player view. onDismiss pauses and releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import java.util.LinkedHashMap

class CourseVideoDialog(context: Context, type: CourseType) : BaseFullScreenPopupView(context) {

    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    var mContext: Context = context
    var type: CourseType = type

    // --- ExoPlayer 惰性初始化 ---
    private val videoPlayer: ExoPlayer by lazy {
        val player = ExoPlayer.Builder(mContext).build()
        player.repeatMode = Player.REPEAT_MODE_ONE // 设置重复播放模式
        player.playWhenReady = true // 准备完成后自动播放

        val mediaItem = MediaItem.fromUri(this.type.url)
        player.setMediaItem(mediaItem)
        player.volume = 1.0F // 设置音量
        player.prepare() // 准备播放
        player
    }

    override fun onCreate() {
        super.onCreate()

        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }

        // 初始化 PlayerView
        val playerView = findCachedView(R.id.playerView) as StyledPlayerView

        playerView.setUseController(true)
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        playerView.setPlayer(videoPlayer)
    }

    /**
     * 释放播放器资源。
     */
    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause() // 暂停播放
        videoPlayer.release() // 释放资源
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_course_video

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Same per-id memoization as the other bases, searching this popup's own hierarchy and storing
     * only non-null results.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }
}
