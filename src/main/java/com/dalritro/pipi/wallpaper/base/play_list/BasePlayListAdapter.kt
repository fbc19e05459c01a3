/*
 * Base class for list adapters whose rows play video through one shared, looping ExoPlayer. For
 * each row, convert asks the subclass for a PlaybackItem and stores it in itemStates under its
 * layout position. playCurrentItem looks up the entry for getCurrentPosition and prefers the local
 * file; otherwise it streams the URL and queues a download. It then moves the player onto that
 * row's StyledPlayerView. releasePlayer frees the player and cancels all downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.DownloadManager
import unnamed.ItemStateProvider
import unnamed.PlaybackItem

abstract class BasePlayListAdapter<T>(layoutId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId), ItemStateProvider {
    override val itemStates = hashMapOf<Int, PlaybackItem>()
    /**
     * The player is built lazily on first access, and this single instance is reused for every
     * row.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)

            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // When the player becomes ready, this starts playback if needed and always
                    // calls onPlayStarted.
                    if (playbackState == Player.STATE_READY){
                        if (!player.isPlaying) player.play()
                        onPlayStarted()
                    }
                }
            })
        }
    }

    var currentUrl: String? = ""
    var currentWallpaper: WallPaperBean? = null
        private set

    /**
     * 下载任务管理器
     */
    val downloadManager = DownloadManager()
    //视频播放视图
    private var playerViewRef: WeakReference<StyledPlayerView>? = null

    /**
     * 清除当前视频
     */
    public fun clearCurrentWallpaper() {
        this.currentWallpaper = null
    }

    /**
     * 静音
     */
    fun mute(){
        player.volume = 0F
    }

    /**
     * 开启声音
     */
    public fun unmute(){
        player.volume = 1F
    }

    open fun bindItem(helper: BaseViewHolder, item: T) {}

    abstract fun createPlayItem(helper: BaseViewHolder, item: T): PlaybackItem

    /**
     * 创建可以播放的播放项
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        val createPlayItem = createPlayItem(helper, item)
        // Entries are keyed by layout position, so binding a row at the same position replaces its
        // entry.
        itemStates[helper.layoutPosition] = createPlayItem
        bindItem(helper, item)
    }

    /**
     * 播放当前项目
     */
    fun playCurrentItem() {
        player.pause()
        //停止所有的
        onPlayEnded()
        val layoutPosition = getCurrentPosition()
        // If no entry exists for the position, playback stays paused and nothing new is loaded.
        val playItem = itemStates[layoutPosition]?:return
        val wallpaperMp4 = playItem.videoPath
        val wallpaperPng = playItem.videoUrl
        val isStop = playItem.holder
        val mediaFile = File(wallpaperMp4)
        // An existing local file plays from disk. If there is no local file but a non-empty path,
        // the file is downloaded while the URL is streamed. An empty path gives null, and nothing
        // is prepared.
        val uri: Uri? =
            if (mediaFile.exists()) {
                Uri.fromFile(mediaFile)
            } else if (!TextUtils.isEmpty(wallpaperMp4)) {
                downloadManager.addTask(DownloadTask(wallpaperMp4, wallpaperPng))
                Uri.parse(wallpaperPng)
            } else null

        uri?.let {
            player.prepare()
            val v = playItem.holder.itemView
            val surfaceView = v.findViewById<StyledPlayerView>(R.id.surfaceView)
            //清除之前的引用
            playerViewRef?.get()?.player = null
            playerViewRef = WeakReference(surfaceView)
            //绑定新的播放器
            surfaceView.player = player

            val mediaItem = MediaItem.fromUri(it)
            player.setMediaItem(mediaItem)
        }
    }

    fun pausePlayer(){
        player.pause()
    }

    fun play2(){
        player.play()
    }

    /**
     * 释放播放器
     */
    fun releasePlayer(){
        // Any exception thrown while releasing or cancelling is only printed.
        try {
            player.release()
            playerViewRef = null
            downloadManager.cancelAll()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
