/*
 * A bound service that lays a full-screen unlock screen over other apps and plays a cached video
 * wallpaper behind it. Each bind hands out a TextLockBinder, which owns the overlay view, the
 * window parameters, one looping ExoPlayer and a clock timer. showLock inflates the view, starts
 * the timer, adds the view to the WindowManager, sets lockState to 1 and starts playback. hideLock
 * pauses the player, removes the view and sets lockState back to 0. The view's own callbacks call
 * hideLock after a correct entry or a verified secret check, and onDestroy calls release on the
 * most recent binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.EventTracker3
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class TextLockService : Service() {

    /**
     * A new binder is made on every onBind, and only the last one is kept for release in
     * onDestroy.
     */
    private var binder:TextLockBinder?=null
    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the clock timer and removes the overlay if it is still attached.
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    // 管理锁屏 View 的 Binder
    inner class TextLockBinder : Binder() {

        /**
         * 锁屏的 View, 设置为 [private]
         * */
        private var lockView: ViewGroup? = null

        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Built once on first showLock and reused for every addView.
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            createWmParams()
        }

        /**
         * 定时器
         * */
        var timer: Timer? = null

        /**
         * 播放器
         * */
        private val exoPlayer: ExoPlayer by lazy {
            // repeatMode 1 is ExoPlayer's repeat-one mode, so the single wallpaper clip loops;
            // with playWhenReady set, playback starts once a media item is given.
            ExoPlayer.Builder(this@TextLockService).build().apply {
                repeatMode = 1
                volume = 0f
                playWhenReady = true
                prepare()
            }
        }

        // 0 = 隐藏, 1 = 显示中
        private var lockState: Int = 0
        /**
         * Both flags are derived only from lockState, so they are never true together.
         */
        private val isShowing: Boolean
            get() = lockState == 1
        val isHidden: Boolean
            get() = lockState == 0

        fun release(){
            timer?.cancel()
            hideLock()
        }

        fun showLock() {
            try {
                // Prevents a second overlay from being stacked while one is already attached.
                if (isShowing) return
                // A fresh view is inflated on each show, and createLockView rebinds the shared
                // player's texture view to it.
                lockView = createLockView(this@TextLockService)

                // 启动定时器
                startTimer()
                // If addView throws, the catch below leaves lockState at 0, so a later showLock
                // tries again.
                winManager.addView(lockView, wmParams)
                lockState = 1

                EventTracker3.track(
                    eventId = StringDecoder.decode(""),
                    eventParams = EventTracker3.buildParams(
                        page_name = StringDecoder.decode(""),
                        block_id = StringDecoder.decode(""),
                        click_num = StringDecoder.decode("")
                    )
                )
                // Runs after the view is attached, so the texture view bound in createLockView is
                // ready to receive frames.
                playVideoWallpaper(this@TextLockService)
            } catch (e: Exception) { }

        }

        fun hideLock() {
            // Calling it twice is harmless: the second call returns at once.
            if (isHidden) return
            // 暂停播放
            exoPlayer.pause()
            lockView?.visibility = View.GONE
            lockView?.let {
                winManager.removeView(it)
            }
            // Clearing lockView makes updateTime skip its work on later ticks.
            lockView = null
            lockState = 0
        }

        /**
         * Returns quietly when nothing is cached or the file is missing, leaving the overlay
         * without video.
         */
        fun playVideoWallpaper(context: Context) {
            val cache = TextLockManager.getCachedBean()
            cache ?: return
            // 本地文件
            val filePath = WallPaperModuleHelper.getWallpaperFilePath(
                context, cache
            )
            val file = File(filePath)
            if (!file.exists()) return
            val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
            exoPlayer.setMediaItem(mediaItem)
            // Sound plays only when TextLockManager.isServiceFlagSet() is true; otherwise the clip
            // stays muted.
            exoPlayer.volume = if (TextLockManager.isServiceFlagSet()) 1f else 0f
            exoPlayer.play()
        }

        // 创建上锁的 View
        fun createLockView(context: Context): ViewGroup {
            // Inflated with a null parent, so the root's XML layout params are ignored and the
            // window's MATCH_PARENT params size it.
            val rootLayout = LayoutInflater.from(context)
                .inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup

            val lockView = rootLayout.findViewById<TextLockerView>(R.id.textLockView)
            lockView.setViewMode(LockViewMode.UNLOCK)

            // 设置 View 状态改变监听
            lockView.setLockViewStateChangeListener { state: LockViewState ->
                when (state) {
                    // A wrong entry logs an event and rewrites tvHintInfo's colour and text;
                    // nothing here restores the hint afterwards.
                    LockViewState.ERROR_UNLOCK -> {
                        // 报错了
                        EventTracker3.track(
                            eventId = StringDecoder.decode(""),
                            eventParams = EventTracker3.buildParams(
                                page_name = StringDecoder.decode(""),
                                block_id = StringDecoder.decode(""),
                                comp_id = StringDecoder.decode(""),
                                click_num = StringDecoder.decode("")
                            )
                        )
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).apply {
                            setTextColor(Color.parseColor(StringDecoder.decode("")))
                            text = StringDecoder.decode("")
                        }
                    }

                    // The check time is recorded before the overlay is removed.
                    LockViewState.FINISH_UNLOCK -> {
                        // 解锁成功, 移除锁屏界面
                        EventTracker3.track(
                            eventId = StringDecoder.decode(""),
                            eventParams = EventTracker3.buildParams(
                                page_name = StringDecoder.decode(""),
                                block_id = StringDecoder.decode(""),
                                comp_id = StringDecoder.decode(""),
                                click_num = StringDecoder.decode("")
                            )
                        )
                        TextLockManager.markCheckTime()
                        hideLock()
                    }

                    else -> {}
                }
            }

            // Only logs an event and shows a toast; it does not open pwdProtectView.
            rootLayout.findViewById<TextView>(R.id.tvForgetPwd)
                .setOnClickListener {
                    // 忘记密码
                    EventTracker3.track(
                        eventId = StringDecoder.decode(""),
                        eventParams = EventTracker3.buildParams(
                            page_name = StringDecoder.decode(""),
                            block_id = StringDecoder.decode(""),
                            comp_id = StringDecoder.decode(""),
                            click_num = StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            // 密码安全设置
            rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                .setSecretProtectionListener(object :TextLockSecretProtectionView.SecretProtectionListener{
                    // Hides the protection panel but leaves the lock in place.
                    override fun onClose() {
                        rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                            .visibility = View.GONE
                    }

                    // Unlocks like a correct entry, but without calling markCheckTime.
                    override fun onVerified() {
                        // 已验证，移除锁屏界面
                        hideLock()
                    }
                })

            // 绑定视图到播放器
            val playerView = rootLayout.findViewById<TextureView>(R.id.player)
            // The player renders to one texture view at a time, so each new lock view takes over
            // from the previous one.
            exoPlayer.setVideoTextureView(playerView)
            return rootLayout
        }

        // 创建 LayoutParams
        // A service has no window token: the lock goes in an overlay window over the app being opened
        private fun createWmParams(): WindowManager.LayoutParams {
            // API 26 and later need TYPE_APPLICATION_OVERLAY for overlay windows. With no
            // FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE set, the window takes touch and key input.
            // TRANSLUCENT lets the pixel format carry transparency.
            @Suppress("DEPRECATION")
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            return WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT)
        }


        // 启动日期刷新的定时器，每十秒刷新一次
        private fun startTimer() {
            // Cancelling the old Timer first keeps repeated shows from leaving two timers writing
            // the clock.
            timer?.cancel()
            timer = Timer()
            // First tick after 10000 ms, then every 10000 ms. Timer runs on its own thread, so the
            // view update is posted to the main thread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnMainThread {
                        updateTime()
                    }
                }
            }, 10000, 10000)
        }

        /**
         * 更新时间
         * */
        private fun updateTime(){
            // Returns when no overlay exists, such as a tick arriving after hideLock.
            val group = lockView ?: return
            val date = Date()
            // Two formatters are built on each tick, both using Locale.CHINA for month and day
            // names.
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val date1 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            group.findViewById<TextView>(R.id.tvTime).text = time
            group.findViewById<TextView>(R.id.tvDate).text = date1
        }
    }
}
