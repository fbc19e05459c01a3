/*
 * Screen that turns a selected video into a wallpaper. It loops the video in a lazily built
 * ExoPlayer that follows the activity lifecycle. It asks WallPaperModuleHelper to set the
 * wallpaper with request code 500 and shows a success dialog when a video wallpaper is active.
 * release2 copies the file into app storage, and buildFileName gives the same name to both the
 * helper and the copy target.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.DialogHelper
import unnamed.LandingRepository
import unnamed.StringDecoder

/**
 * 视频页面
 */
open class MakeVideoActivity : MakeBaseActivity() {
    /**
     * 视图缓存
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 播放器
     */
    private val playerLazy = lazy {
        // Built on the first access of player, whichever of initPlayer or the lifecycle methods
        // touches it first.
        ExoPlayer.Builder(this).build()
    }
    val player: ExoPlayer get() = playerLazy.value
    /**
     * 控制面板显示/隐藏 默认隐藏
     */
    open var isControllerHidden: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun getStorageDir(): String = StringDecoder.decode("")

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getFilePrefix(): String = StringDecoder.decode("")

    /**
     * 文件最大值 默认50MB
     */
    override fun getMaxSize(): Long = 50L * 1024 * 1024

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getWallpaperCategory(): String = StringDecoder.decode("")

    /**
     * Video screens report type 0; the picture screen reports 1.
     */
    override fun getWallpaperType(): Int = 0


    override fun loadContent() {
        val helper = WallPaperModuleHelper.shared
        // If a video wallpaper is already active, the non-cancelable success dialog appears first;
        // the helper call below runs either way.
        if (helper.isVideoWallpaperActive(this)) {
            DialogHelper.DialogBuilder(this)
                    .setCancelable(false)
                    .asCustom(
                            MakeWallpaperSetUpDialog(
                                    this, SetUpDialogType.success, null, getEventName()
                            )
                    ).show()
        }
        // 500 is the request code that onActivityResult checks to recognise the answer to this
        // call.
        helper.setUserMakeWallpaper(this, buildFileName(), 500)
    }

    override fun initPlayer() {
        player.setRepeatMode(1)
        // The listener is added before prepare so the change to the ready state is observed.
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // 播放器准备就绪
                    3 -> {
                        // The view is configured and attached to the player only while the
                        // controller is hidden; playback starts on ready either way.
                        if (isControllerHidden) {
                            getPlayerView().setUseController(false)
                            getPlayerView().setResizeMode(4)
                            getPlayerView().setPlayer(player)
                        }
                        player.play()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        })
        // The path must be non-null here, or the assertion throws before any media is set.
        val mediaItem: MediaItem = MediaItem.fromUri(wallpaperParameters?.path!!)
        player.setMediaItem(mediaItem)
        player.setVideoScalingMode(2)
        player.prepare()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the flow started in loadContent returns; the dialog shows only if a video
        // wallpaper is active by then.
        if (requestCode == 500) {
            val helper = WallPaperModuleHelper.shared
            if (helper.isVideoWallpaperActive(this)) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
                DialogHelper.DialogBuilder(this)
                        .setCancelable(false)
                        .asCustom(
                                MakeWallpaperSetUpDialog(
                                        this, SetUpDialogType.success, null, getEventName()
                                )
                        ).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop then release frees the player, so no later call may use it.
        player.stop()
        player.release()
    }

    override fun onStart() {
        super.onStart()
        // Playback follows visibility: it resumes here and pauses in onStop.
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    open fun getPlayerView(): StyledPlayerView = findViewCached(R.id.makeVideoPlayer) as StyledPlayerView

    fun buildFileName(): String {
        // The extension comes from the MIME type and is appended after the id and three decoded
        // pieces; for example, video/mp4 gives mp4.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(wallpaperParameters?.mimeType)
        return StringBuffer(wallpaperParameters?.id).append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(extension).toString()
    }

    @Throws(IOException::class)
    override fun release2() {
        // The destination is the file named by buildFileName, inside a folder of the app's
        // external files directory.
        val path = StringBuilder().append(
                getExternalFilesDir(StringDecoder.decode(""))?.getAbsolutePath()
        ).append(File.separator).append(buildFileName()).toString()
        // Only a successful copy continues into the base release2; a failed copy calls reset
        // instead.
        if (LandingRepository.copyFile(wallpaperParameters?.path, path)) {
            Tag.log(StringDecoder.decode("") + path)
            super.release2()
        } else reset()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // Only non-null views are cached, so an absent id is searched again each time.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
