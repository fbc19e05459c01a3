/*
 * Plays a local video file as the Android live wallpaper through ExoPlayer, either the single
 * last-saved wallpaper or a saved set that it cycles through. The companion object holds a
 * process-wide mode flag and sends Intents back to the service, and onStartCommand routes each
 * command extra to the current VideoEngine. Engine lifecycle callbacks create the player, attach
 * the surface, stop it, and pause or resume it as visibility changes. Most player calls are posted
 * with a Handler to the player's application looper. changeWallpaper picks the single or
 * multi-wallpaper path, and nextWallpaper advances an index and can arm a Timer that repeats it;
 * currentBean keeps the last loaded wallpaper so playback errors can be tracked.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperChangedEvent
import java.util.Timer
import java.util.TimerTask

class VideoWallpaperService : WallpaperService() {
    /**
     * Overwritten on every onCreateEngine call, so onStartCommand and onDestroy only ever reach
     * the most recently created engine.
     */
    private var engine: VideoEngine? = null
    //存当前应用的动态壁纸
    private var currentBean: WallPaperBean? = null

    /**
     * State here is shared by every service instance and engine in the process and is not
     * persisted, so the mode starts as SINGLE again whenever the process starts.
     */
    companion object {
        //当前动态壁纸模式
        private var wallpaperMode: WallpaperMode = WallpaperMode.SINGLE

        fun getWallpaperMode(): WallpaperMode {
            return wallpaperMode
        }

        fun setMultiClassMode() {
            wallpaperMode = WallpaperMode.MULTICLASS
        }

        fun setSingleMode() {
            wallpaperMode = WallpaperMode.SINGLE
        }

        private val LOG_TAG = StringDecoder.decode("")

        /**
         * Intent extra key that onStartCommand reads; its value is compared with the three command
         * strings below.
         */
        @JvmField
        val EXTRA_COMMAND = StringDecoder.decode("")
        @JvmField
        val COMMAND_TOGGLE_PLAYBACK = StringDecoder.decode("")
        @JvmField
        val COMMAND_MUTE = StringDecoder.decode("")
        @JvmField
        val COMMAND_UNMUTE = StringDecoder.decode("")

        //当前系统动态壁纸是否为本服务
        private fun isWallpaperServiceRunning(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            // True only when the system's active live wallpaper is this class from this app's
            // package, with both names compared case-insensitively; a null wallpaperInfo (no live
            // wallpaper) or a null context gives false.
            return wallpaperInfo != null && context != null &&
                VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, true) &&
                context.packageName.equals(wallpaperInfo.packageName, true)
        }

        /**
         * The extra key and value are built inline here rather than from the named constants, so
         * which branch of onStartCommand they reach depends on those decoded strings.
         */
        fun sendCommandIfRunning(context: Context) {
            if (!isWallpaperServiceRunning(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        /**
         * Same Intent as sendCommandIfRunning but without the running check; if no engine exists
         * yet, onStartCommand ignores it.
         */
        fun sendCommand(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        /** Turns the running live wallpaper's sound on */
        fun openSound(context: Context) = sendSoundCommand(context, COMMAND_UNMUTE)

        /** Turns the running live wallpaper's sound off */
        fun closeSound(context: Context) = sendSoundCommand(context, COMMAND_MUTE)

        /**
         * Shared by openSound and closeSound; does nothing while another wallpaper is active.
         */
        private fun sendSoundCommand(context: Context, command: String) {
            if (isWallpaperServiceRunning(context)) {
                context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(EXTRA_COMMAND, command))
            }
        }

        fun sendOtherCommandIfRunning(context: Context) {
            if (!isWallpaperServiceRunning(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }
    }

    /**
     * Each new engine replaces the stored reference.
     */
    override fun onCreateEngine(): Engine {
        Log.e(LOG_TAG, StringDecoder.decode(""))
        val videoEngine = VideoEngine().also { engine = it }
        return videoEngine
    }

    /**
     * With a live player, super.onDestroy is posted to the player's looper instead of running at
     * once; releasePlayer then queues the release and clears the player field.
     */
    override fun onDestroy() {
        engine?.playerLooper?.let {
            Handler(it).post {
                super.onDestroy()
            }
        } ?: super.onDestroy()
        engine?.releasePlayer()
    }

    /**
     * A null intent, a missing engine or an unrecognised command all fall through with no effect;
     * the toggle command reloads with hasJump true, so a WallpaperChangedEvent is posted once
     * loading runs.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            engine?.let { engine ->
                val command = intent.getStringExtra(EXTRA_COMMAND)
                if (TextUtils.equals(command, COMMAND_TOGGLE_PLAYBACK)) {
                    engine.changeWallpaper(true)
                } else if (TextUtils.equals(command, COMMAND_MUTE)) {
                    engine.mute()
                } else if (TextUtils.equals(command, COMMAND_UNMUTE)) {
                    engine.unmute()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class VideoEngine : Engine() {
        /**
         * Created in onCreate and set to null on destroy or release; every use is guarded with let
         * and routed to its application looper.
         */
        private var player: ExoPlayer? = null

        //多壁纸
        var wallpaperList:ArrayList<WallPaperBean>?=null
        /**
         * Stays -1 until restoreIndex runs; nextWallpaper reads it modulo the list size and then
         * adds one.
         */
        var currentIndex: Int = -1
        private var gestureDetector: GestureDetector? = null
        //定时切换
        var autoTimer: Timer? = null

        /**
         * Null when there is no player; the service's onDestroy uses it to decide whether to defer
         * super.onDestroy.
         */
        val playerLooper: Looper?
            get() = player?.applicationLooper

        /**
         * Only the player and gesture detector are set up here; the surface is attached and
         * content loaded later in onSurfaceCreated.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
            initPlayer()
            initGestureDetector()
        }
        /**
         * A double tap advances only when auto-set is enabled with DOUBLE_CLICK mode, and
         * onTouchEvent forwards events here only in MULTICLASS mode.
         */
        private fun initGestureDetector() {
            gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    if (MulticlassWallpaperSetHelper.isAutoSetEnabled() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                        Tag.logDefault(StringDecoder.decode(""))
                        nextWallpaper()
                    }
                    return super.onDoubleTap(e)
                }
            })
        }

        /**
         * Release is queued on the player's looper while the field is cleared at once, so later
         * callbacks and commands skip the player.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
            player?.let { exoPlayer ->
                Handler(exoPlayer.applicationLooper).post {
                    exoPlayer.release()
                }
            }
            player = null
        }


        override fun onOffsetsChanged(xOffset: Float, yOffset: Float,
            xOffsetStep: Float, yOffsetStep: Float,
            xPixelOffset: Int, yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset, yOffset,
                xOffsetStep, yOffsetStep,
                xPixelOffset, yPixelOffset
            )
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int){
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
        }

        /**
         * The surface is attached and content loaded on the player's looper; hasJump is false, so
         * no change event is posted for this load.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
            player?.let { exoPlayer ->
                Handler(exoPlayer.applicationLooper).post {
                    exoPlayer.setVideoSurfaceHolder(holder)
                    changeWallpaper(false)
                }
            }
        }

        /**
         * The player is stopped rather than released, so the next onSurfaceCreated can reuse it
         * and reload the content.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
            player?.let { exoPlayer ->
                Handler(exoPlayer.applicationLooper).post {
                    exoPlayer.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {
            when (getWallpaperMode()) {
                WallpaperMode.MULTICLASS -> {
                    //多壁纸模式时才能双击切换动态壁纸
                    gestureDetector?.onTouchEvent(event)
                }
                else -> {
                }
            }

        }

        /**
         * When visible, volume is reapplied from WallPaperModuleHelper.isSettingEnabled() (enabled
         * means volume 0, otherwise 1), which overrides any earlier mute or unmute command; when
         * hidden, playback is only paused.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logDefault(StringDecoder.decode("") + Thread.currentThread().name)
            Tag.logDefault(StringDecoder.decode("") + isVisible())
            player?.let { exoPlayer ->
                Handler(exoPlayer.applicationLooper).post {
                    if (visible) {
                        val is_sound_on_play = WallPaperModuleHelper.isSettingEnabled()
                        Tag.logDefault(StringDecoder.decode("") + is_sound_on_play)
                        if (is_sound_on_play) {
                            exoPlayer.setVolume(0f)
                        } else {
                            exoPlayer.setVolume(1f)
                        }
                        if (!exoPlayer.isPlaying()) {
                            Tag.logDefault(StringDecoder.decode(""))
                            exoPlayer.play()
                        }
                    } else {
                        if (exoPlayer.isPlaying()) {
                            Tag.logDefault(StringDecoder.decode(""))
                            exoPlayer.pause()
                        }
                    }
                }
            }
        }

        /**
         * In MULTICLASS mode the saved index is restored first, so the set resumes at the stored
         * position rather than at this engine's own counter.
         */
        fun changeWallpaper(hasJump: Boolean) {
            when (getWallpaperMode()) {
                WallpaperMode.MULTICLASS -> {
                    //如果当前是多壁纸模式，那就要找一下当前索引是谁
                    restoreIndex()
                    nextWallpaper(hasJump)
                }
                else -> {
                    loadCurrent(hasJump)
                }
            }
        }

        /**
         * Runs on the gesture, Timer or player thread; it only reads settings and leaves all
         * player work to loadWallpaper's posted block. With no player, nothing loads and the index
         * does not move.
         */
        fun nextWallpaper(hasJump: Boolean = false) {
            Tag.logDefault(StringDecoder.decode(""))

            val multiclassWallpaperSetBean = MulticlassWallpaperSetHelper.getSavedWallpaperSet()
            val wallpaperList = multiclassWallpaperSetBean?.getWallpaperList()
            if (wallpaperList == null) {
                //多壁纸集合列表为空
                return
            }
            if (wallpaperList.isEmpty()) {
                //多壁纸集合列表元素为空
                return
            }
            player?.let { exoPlayer ->
                val moShouFaBean = wallpaperList[currentIndex % wallpaperList.size]
                loadWallpaper(moShouFaBean, hasJump)
                currentIndex += 1
                // Re-arming after each load restarts the full interval from this change.
                if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                    scheduleAutoChange()
                }
            }
        }

        /**
         * Only localPathBean.path is used; a missing or empty path returns silently and leaves
         * currentBean unchanged.
         */
        private fun loadWallpaper(bean: WallPaperBean, hasJump: Boolean = false) {
            var videoUri = ""
            if (bean.localPathBean != null && bean.localPathBean?.path != null) {
                videoUri = bean.localPathBean?.path ?: ""
            }
            Tag.logDefault(StringDecoder.decode("") + videoUri)

            if (TextUtils.isEmpty(videoUri)) {
                return
            }

            player?.let { exoPlayer ->
                Handler(exoPlayer.applicationLooper).post {
                    val mediaItem = MediaItem.fromUri(videoUri)
                    exoPlayer.setMediaItem(mediaItem)
                    // With one media item, REPEAT_MODE_ALL loops the same video.
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
                    exoPlayer.setVolume( if (WallPaperModuleHelper.isSettingEnabled()) 0f else 1f)

                    exoPlayer.prepare()

                    // Visibility is read when the posted block runs, not when the load was
                    // requested.
                    if (isVisible()) {
                        exoPlayer.play()
                    } else {
                        exoPlayer.pause()
                    }
                    // Set only after the media is prepared, so error tracking refers to this
                    // wallpaper.
                    currentBean = bean

                    if (hasJump) {
                        EventBus.getDefault().post(WallpaperChangedEvent())
                    }
                }
            }
        }

        /**
         * Single mode never cycles, so any pending auto-change timer is cancelled first, even when
         * nothing is then loaded.
         */
        fun loadCurrent(hasJump: Boolean = false) {
            autoTimer?.cancel() // 取消定时切换已有计时
            val moShouFaBean = WallPaperModuleHelper.loadLastWallpaper() ?: return

            if (player == null) {
                return
            }
            loadWallpaper(moShouFaBean, hasJump)
        }

        fun restoreIndex() {
            // Falls back to 0 when no wallpaper set is saved.
            currentIndex = MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.getCurrentIndex() ?: 0
        }

        /**
         * The volume set here lasts only until the next visibility change or load applies the
         * setting-based volume again.
         */
        fun mute() {
                player?.let { exoPlayer ->
                    Handler(exoPlayer.applicationLooper).post {
                        exoPlayer.setVolume(0f)
                    }
                }
        }

        fun unmute() {
                player?.let { exoPlayer ->
                    Handler(exoPlayer.applicationLooper).post {
                        exoPlayer.setVolume(1f)
                    }
                }
        }

        /**
         * The field is cleared synchronously, and the queued release catches exceptions so a
         * failed release is only logged.
         */
        fun releasePlayer() {
                player?.let { exoPlayer ->
                    Handler(exoPlayer.applicationLooper).post {
                        try {
                            exoPlayer.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                player = null
        }
        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                //子线程初始化player 需要先执行此方法
                Looper.prepare()
                Looper.loop()
            }
            // The player is bound to the current thread's looper, or to the main looper when that
            // thread has none; its callbacks and posted work run there.
            player =
                ExoPlayer.Builder(this@VideoWallpaperService).setLooper(Looper.myLooper() ?: Looper.getMainLooper()).build()
            player?.let { exoPlayer ->
                val looper = exoPlayer.applicationLooper
                looper?.let {
                    Handler(looper).post {
                        setupPlayer()
                    }
                }
            }
        }

        /**
         * Runs on the player's looper. REPEAT_MODE_ONE is set here, but each loadWallpaper call
         * replaces it with REPEAT_MODE_ALL.
         */
        private fun setupPlayer() {
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    when (state) {
                        Player.STATE_IDLE -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }
                        Player.STATE_BUFFERING -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }
                        Player.STATE_READY -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                            // Playback is started on READY only while visible, so content that
                            // finishes preparing while hidden stays paused.
                            if (isVisible()) {
                                player?.play()
                            }
                        }
                        Player.STATE_ENDED -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }
                    }
                }

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringDecoder.decode(""),StringDecoder.decode("") + "${error.errorCodeName}")
                    // Playback is stopped on any error, and the error is tracked only if a
                    // wallpaper has already been loaded.
                    player?.stop()

                    //playbackerror埋点
                    currentBean?.let {
                        val eventName = StringDecoder.decode("")
                        val module = StringDecoder.decode("")
                        val page = StringDecoder.decode("")
                        val action = StringDecoder.decode("")
                        val bean = DetailPresenter.category
                        // The category name is sent as an empty string when
                        // DetailPresenter.category is null.
                        val categoryName = bean?.name ?: ""
                        EventTracker3.track(
                            eventName,
                            EventTracker3.buildParams(
                                module = module,
                                page = page,
                                action = action,
                                categoryName = categoryName,
                                wallpaperId = it.id.toString(),
                                errorCode = error.errorCodeName
                            )
                        )
                    }
                }
            })

            Tag.logDefault(StringDecoder.decode(""))
            player?.prepare()
        }

        /**
         * The interval is 3,600,000 ms for ONE_HOUR, 21,600,000 for SIX_HOUR and 36,000,000 for
         * TEN_HOUR; any other mode, such as DOUBLE_CLICK, gives 0 and returns with the previous
         * timer already cancelled.
         */
        private fun scheduleAutoChange() {
            autoTimer?.cancel() // 取消已有计时
            autoTimer = Timer()
            val interval = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> (1 * 60 * 60 * 1000).toLong()
                AutoMode.SIX_HOUR -> (6 * 60 * 60 * 1000).toLong()
                AutoMode.TEN_HOUR -> (10 * 60 * 60 * 1000).toLong()
                else -> 0L
            }
            if (interval == 0L) return
            Tag.logDefault(StringDecoder.decode("") + interval)
            // The first change fires one interval from now and then repeats every interval; the
            // task runs on the Timer's own thread.
            autoTimer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper()
                }
            }, interval, interval)
        }

    }

}
