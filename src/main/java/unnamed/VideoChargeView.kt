/*
 * Builds and drives a floating charge screen that loops the saved wallpaper video in ExoPlayer,
 * shows time, date and battery level, and holds controls for sound, the feature switch, an app
 * list and a launcher. createView is the entry point: it creates the player once, inflates the
 * layout, wires the listeners, binds the player view, stores the group, fills the clock and starts
 * playback. Later calls to updateClock, reloadVideo and pause act on that stored state, and
 * release drops it. After release, updateClock returns early and the player calls do nothing until
 * createView runs again.
 */
package unnamed

import unnamed.EventTracker3 as EventTracker

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class VideoChargeView : ChargeRenderer {

    /**
     * Bound to exoPlayer by initPlayerView, and unbound there before a new layout's view replaces
     * it.
     */
    private var playerView: StyledPlayerView? = null
    /**
     * Created once by initPlayer and reused by later createView calls until release sets it to
     * null.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * Held weakly so this renderer does not keep the layout alive, so each reader must allow for a
     * cleared reference.
     */
    private var groupRef: WeakReference<ViewGroup>? = null
    private var contextRef: WeakReference<Context>? = null

    override fun getGroup(): ViewGroup? {
        return groupRef?.get()
    }

    override fun getStyleType(): ChargeAnimType {
        return ChargeAnimType.VIDEO
    }

    /**
     * Sets up the player before inflating the layout, so initPlayerView can bind it. Sets groupRef
     * before the clock update, so updateClock has a group to fill.
     */
    override fun createView(context: Context): ViewGroup {
        this.contextRef = WeakReference(context)
        initPlayer(context)
        // Inflated with no parent, so the returned group is not attached to anything here.
        val custom = LayoutInflater.from(context).inflate(com.norvomex.qtbz.R.layout.layout_float_window, null)
        val group = custom as ViewGroup

        // 底部文字
        val tvHint = group.findViewById<TextView>(R.id.tvHint)

        // Three appended segments, each colored by the setForegroundColor call after it; create()
        // puts the styled text into tvHint.
        SpanUtils.with(tvHint)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        group.findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onCloseClick(v) }
        tvHint.setOnClickListener { v -> openAppSwitch(context, v) }
        group.findViewById<ImageView>(R.id.imgSet).setOnClickListener { v -> toggleSwitchPanel(group, v) }

        // Set before the listener is attached below, so setting the initial state does not trigger
        // onVoiceToggled.
        if (ChargeManager.isPlaying()) {
            group.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
        } else {
            group.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
        }

        group.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onVoiceToggled(
                    this@VideoChargeView,
                    buttonView,
                    isChecked
                )
            }
        group.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchToggled(buttonView, isChecked)
        }

        group.findViewById<TextView>(R.id.tvChange).setOnClickListener { v -> openLauncher(context, v) }

        // 播放器
        initPlayerView(group)
        // Must be assigned before updateClock, which reads the group from this reference and
        // returns early without it.
        groupRef = WeakReference(group)
        updateClock(getBatteryLevel(context))
        playVideo(context)
        return group
    }

    private fun initPlayer(context: Context) {
        // Returns early if a player already exists, so repeated createView calls share one player
        // and one listener instead of adding more.
        if (exoPlayer != null) return
        exoPlayer = ExoPlayer.Builder(context).build()
        // Loops the current item, so the video plays on with no end.
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        // 监听器
        exoPlayer?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logDefault(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.logDefault(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.logDefault(StringDecoder.decode(""))
                    Player.STATE_READY -> Tag.logDefault(StringDecoder.decode(""))
                    Player.STATE_ENDED -> Tag.logDefault(StringDecoder.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logDefault(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(newPosition: VideoSize) {
                super.onVideoSizeChanged(newPosition)
                Tag.logDefault(
                    StringDecoder.decode("") + newPosition.width +
                            StringDecoder.decode("") + newPosition.height
                )
            }
        })
        // Playback starts as soon as playVideo sets a media item and the player is ready, with no
        // extra play call needed.
        exoPlayer?.playWhenReady = true
        // Full volume or silence, matching the voice checkbox, which starts from the same
        // ChargeManager.isPlaying() value.
        exoPlayer?.volume = if (ChargeManager.isPlaying()) 1f else 0f
        exoPlayer?.prepare()
    }

    /**
     * Loads the current wallpaper into the existing player again; after release there is no
     * player, so it does nothing.
     */
    override fun reloadVideo(context: Context) {
        playVideo(context)
    }

    private fun initPlayerView(group: ViewGroup) {
        // Unbinds the previous view first, so the player is not left attached to a layout that is
        // being replaced.
        playerView?.player = null
        playerView = group.findViewById(com.norvomex.qtbz.R.id.player)
        // 设置缩放模式为居中裁剪
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // 隐藏控制器
        playerView?.useController = false
        playerView?.player = exoPlayer
    }

    fun setVolume(volume: Float) {
        exoPlayer?.volume = volume
    }

    /**
     * Returns quietly if no wallpaper is saved or its file is missing, leaving whatever the player
     * already had.
     */
    private fun playVideo(context: Context) {
        val wallPaperBean = ChargeManager.loadWallPaper() ?: return
        val videoPath = WallPaperModuleHelper.getWallpaperFilePath(context, wallPaperBean)
        val file = File(videoPath)
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            val mediaItem = MediaItem.fromUri(uri)
            // Replaces any earlier item, so reloadVideo switches to the current wallpaper instead
            // of adding to a playlist.
            exoPlayer?.setMediaItem(mediaItem)
            exoPlayer?.play()
        }
    }

    /**
     * Only pauses; the player, the view and the stored group are kept.
     */
    override fun pause() {
        pausePlayer()
    }

    private fun pausePlayer() {
        exoPlayer?.pause()
    }

    private fun resumePlayer() {
        exoPlayer?.play()
    }

    override fun updateClock(battery: Int) {
        val group = groupRef?.get() ?: return
        // Time and date both come from one Date, so they cannot disagree at a minute or day
        // boundary.
        val now = Date()
        val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val date = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        group.findViewById<TextView>(R.id.tvTime).text = time
        group.findViewById<TextView>(R.id.tvDate).text = date
        // The level is shown after the decoded prefix with a percent sign, for example 80 gives
        // the prefix then "80%".
        group.findViewById<TextView>(R.id.tvChargeNum).text = StringDecoder.decode("") + battery + "%"
    }

    override fun release() {
        // The player is released before it is set to null; the views and references are dropped
        // afterwards.
        exoPlayer?.release()
        exoPlayer = null
        playerView = null
        groupRef?.clear()
        groupRef = null
        contextRef?.clear()
        contextRef = null
    }

    // ========================================================================
    // 事件处理
    // ========================================================================

    /** 关闭按钮 */
    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Tracks the tap first, then closes the charge screen through ChargeManager.
        ChargeManager.stop()
    }

    /** 点击底部提示跳转应用列表 */
    private fun openAppSwitch(context: Context, view: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        // Needed to start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        ChargeManager.stop()
    }

    /** 点击音量开关 */
    private fun onVoiceToggled(dn: VideoChargeView, view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // The ChargeManager animation, the player volume and the posted ChargeToggleEvent change
        // together, so other listeners see the same sound state.
        if (isChecked) {
            // 开启声音播放
            ChargeManager.playAnimation()
            dn.setVolume(1f)
            EventBus.getDefault().post(ChargeToggleEvent(true))
        } else {
            // 关闭声音播放
            ChargeManager.pauseAnimation()
            dn.setVolume(0f)
            EventBus.getDefault().post(ChargeToggleEvent(false))
        }
    }

    /** 点击设置图标显隐切换设置面板 */
    private fun toggleSwitchPanel(group: ViewGroup, view: View) {
        val root = group.findViewById<LinearLayout>(R.id.llSwitchRoot)
        // Any state other than VISIBLE, including INVISIBLE, turns the panel VISIBLE.
        if (root.visibility == View.VISIBLE) {
            root.visibility = View.GONE
        } else {
            root.visibility = View.VISIBLE
        }
    }

    /** 点击主开关 */
    private fun onSwitchToggled(view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Stores the enabled flag. Turning it off also stops the current screen, while turning it
        // on leaves the screen running.
        ChargeManager.setEnabled(isChecked)
        if (!isChecked) ChargeManager.stop()
    }

    /** 点击更换桌面 */
    private fun openLauncher(context: Context, view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // If the app is already in the foreground, the screen only stops; otherwise it opens
        // MyLauncherActivity first and then stops.
        if (AppUtils.isAppForeground()) {
            ChargeManager.stop()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            ChargeManager.stop()
        }
    }

    private fun getBatteryLevel(context: Context): Int {
        // Gives 50 when the system service cannot be obtained as a BatteryManager.
        val bm = context.getSystemService(StringDecoder.decode("")) as BatteryManager?
        return bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
    }
}
