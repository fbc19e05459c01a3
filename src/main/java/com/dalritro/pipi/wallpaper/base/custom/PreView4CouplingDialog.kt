/*
 * A full-screen popup that plays a looping video preview of a wallpaper behind a LockView cover.
 * The player is built lazily and prepared but paused; it only starts when the user swipes the
 * cover away, which clears the locked flag, and lifecycle start and stop events then resume or
 * pause it. While the popup is shown, the other VideoDetailController is paused and the shared
 * previewShowing flag is set; hiding resumes the controller and clears the flag. Dismissing stops
 * and releases the player.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.VideoDetailController
import unnamed.a9
import unnamed.q8

@SuppressLint("ViewConstructor")
class PreView4CouplingDialog(
    context: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: VideoDetailController
) : BaseFullScreenPopupView(context) {
    var mContext: Context = context
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Built on the first read of exoPlayer. Repeat mode one loops the single item, and the pause
     * right after prepare keeps the video still until unlock.
     */
    private var exoPlayerLazy = lazy {
        val exoPlayer =
            q8.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(this.context).想想想想畅转转玩玩转()
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        val videoUrl = this.wallPaperBean
        val localVideoPath = WallPaperModuleHelper.shared.getVideoFilePath(mContext, videoUrl)
        val videoFile = File(localVideoPath)
        var videoMediaUri: Uri? = null
        // Prefer the downloaded file, then the video url, then the download url.
        if (videoFile.exists()) {
            videoMediaUri = Uri.fromFile(videoFile)
        } else {
            if (!TextUtils.isEmpty(videoUrl.videoUrl)) {
                videoMediaUri = Uri.parse(videoUrl.videoUrl)
            } else {
                videoMediaUri = Uri.parse(videoUrl.downloadUrl)
            }
        }
        val mediaItem =
            a9.玩畅畅想畅转畅畅想转(videoMediaUri)
        exoPlayer.想转玩玩玩转转玩转(mediaItem)
        exoPlayer.prepare()
        exoPlayer.pause()
        exoPlayer
    }
    /**
     * Starts true. The LockView dismiss clears it, and onStartEvent reads it to decide whether to
     * resume playback.
     */
    private var locked = true
    private var dismissCallback: Callback3<Int>? = null
    /**
     * Returns this for chaining. The callback receives 1 only from the set button, after dismiss
     * has been requested.
     */
    fun withDismissCallback(dismissCallback: Callback3<Int>?): PreView4CouplingDialog {
        this.dismissCallback = dismissCallback

        return this

    }

    override fun onCreate() {
        // The player view is set up in a posted block: any player is detached first, then
        // exoPlayer is attached. That read is what first builds the player when nothing has read
        // it earlier.
        super.onCreate()

        (findViewCached(R.id.playerView) as StyledPlayerView?)?.post {
            (findViewCached(R.id.playerView) as StyledPlayerView?)?.setPlayer(null)
            (findViewCached(R.id.playerView) as StyledPlayerView?)?.setResizeMode(4)
            (findViewCached(R.id.playerView) as StyledPlayerView?)?.setUseController(false)
            (findViewCached(R.id.playerView) as StyledPlayerView?)?.setPlayer(
                exoPlayer
            )
        }

        (findViewCached(R.id.lockView) as LockView).setWallPaperBean(wallPaperBean)

        (findViewCached(R.id.lockView) as LockView).setDismissListener(object : Callback3<Int> {
            override fun call(t: Int) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                locked = false
                exoPlayer.play()
            }
        })

        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener() {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    entrance = StringDecoder.decode("")
                )
            )
            dismiss()
        };

        (findViewCached(R.id.clSetCp) as ConstraintLayout).setOnClickListener() {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            dismissCallback?.call(1)
        };
    }


    override fun onShow() {
        super.onShow()
        // Stops the other controller so that only the preview plays; onHide resumes it.
        mediaPlayerHelper.pause()
        previewShowing = true
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                entrance = StringDecoder.decode("")
            )
        )
    }


    /**
     * The delegate captures exoPlayerLazy during construction, in declaration order, so that field
     * must stay declared above this line. Reassigning exoPlayerLazy later would not change what
     * exoPlayer returns.
     */
    private val exoPlayer by exoPlayerLazy

    override fun onDismiss() {
        super.onDismiss()
        // The player view is detached after release so that it holds no released player.
        exoPlayer.stop()
        exoPlayer.release()
        (findViewCached(R.id.playerView) as StyledPlayerView).setPlayer(null)
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun setLock(lock: Boolean) {
        locked = lock
    }

    override fun onHide() {
        super.onHide()
        mediaPlayerHelper.resume()
        previewShowing = false
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }


    /**
     * These handlers run only while this object is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // Playback resumes on start only after unlock, so returning to the foreground does not
        // start the video behind the cover.
        if (!isLocked())
            exoPlayer.play()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses without releasing, so a later start can resume the same player.
        exoPlayer.pause()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Static across instances, so it reflects whichever preview last ran onShow or onHide.
     */
    companion object {
        // Whether a preview dialog is currently showing.
        var previewShowing: Boolean = false
    }
}
