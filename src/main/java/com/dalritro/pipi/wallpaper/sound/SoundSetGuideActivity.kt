/*
 * Guides the user through two setup steps, enabling notification sound through
 * NotificationSoundMgr and making this app the live wallpaper, and shows whether each is done. On
 * every resume, refreshStatus reads both states, restyles and rewires the two buttons, and swaps
 * in a success image once both hold. Clicking an unfinished step sets a pending flag before
 * handing off to NotificationSoundMgr or the audio picker, so the next resume that finds the step
 * done reports it once. Each user action is passed to showDialog, which forwards it to
 * EventTracker3.
 */
package com.dalritro.pipi.wallpaper.sound

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.entity.LocalMedia
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivitySoundSetGuideBinding
import com.dalritro.pipi.wallpaper.sound.wp.SoundWpService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DeviceUtils
import unnamed.EventTracker3
import unnamed.MediaConfig
import unnamed.MediaPicker
import unnamed.MediaSelectCallback
import unnamed.MediaType2
import unnamed.StringDecoder
import unnamed.ToastHelper

class SoundSetGuideActivity : BaseVBActivity<ActivitySoundSetGuideBinding, ViewModel>() {

    /**
     * Set just before leaving for the notification flow; refreshStatus clears it when sound is
     * found enabled, so that report fires at most once per request.
     */
    var pendingNotification = false

    /**
     * Same as pendingNotification, but for the wallpaper step started from the picker.
     */
    var pendingPick = false

    /**
     * Both backgrounds are built once in initViews and shared by the two buttons, so they must
     * exist before the first refreshStatus.
     */
    lateinit var enabledBackground: Drawable
    lateinit var disabledBackground: Drawable

    override fun initViews(savedInstanceState: Bundle?) {
        showDialog("", StringDecoder.decode(""))
        binding.aliasText.setOnClickListener { onFinishClicked(it) }
        binding.routeCode.setOnClickListener { onFeedbackClicked(it) }

        enabledBackground = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(StringDecoder.decode("")))
            .setCornersRadius(100f)
            .build()

        disabledBackground = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor(StringDecoder.decode("")))
            .setCornersRadius(100f)
            .build()

        // Rechecking on ON_RESUME catches changes the user made in other screens, such as system
        // settings or the wallpaper chooser, while this activity was paused.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                refreshStatus()
                handleVivo()
            }
        })
    }

    private fun refreshStatus() {
        val soundOk = NotificationSoundMgr.isEnabled(this)
        val wallpaperOk = checkWallpaperPackage(this)

        // Reports completion only when the step was started from this screen and is now done.
        if (pendingPick && wallpaperOk) {
            pendingPick = false
            showDialog(StringDecoder.decode(""), StringDecoder.decode(""))
        }

        if (pendingNotification && soundOk) {
            pendingNotification = false
            showDialog(StringDecoder.decode(""), StringDecoder.decode(""))
        }

        // The success image and hidden views are applied only here. Nothing in refreshStatus
        // restores them if a state later turns false.
        if (soundOk && wallpaperOk) {
            binding.summaryText.setImageResource(R.mipmap.img_activity_sound_set_guide_success)
            binding.routeText.setVisibility(View.GONE)
            binding.quantityValue.setVisibility(View.GONE)
        }

        refreshStartButton(soundOk)
        refreshPickButton(wallpaperOk)
    }

    /**
     * With sound enabled the button gets the enabled style and no click listener is attached.
     * Otherwise a click starts the enable flow.
     */
    private fun refreshStartButton(soundOk: Boolean) {
        val btn = binding.AdReportStats
        btn.setBackground(if (soundOk) enabledBackground else disabledBackground)
        btn.text = StringDecoder.decode(if (soundOk) "" else "")
        if (soundOk) {
            return
        } else {
            binding.AdReportStats.setOnClickListener { onEnableNotificationClicked(it) }
        }
    }

    private fun refreshPickButton(wallpaperOk: Boolean) {
        val btn = binding.productName
        btn.setBackground(if (wallpaperOk) enabledBackground else disabledBackground)
        btn.text = StringDecoder.decode(if (wallpaperOk) "" else "")
        if (wallpaperOk) {
            return
        } else {
            binding.productName.setOnClickListener { onPickClicked(it) }
        }
    }

    private fun onEnableNotificationClicked(v: View) {
        showDialog(StringDecoder.decode(""), StringDecoder.decode(""))
        pendingNotification = true
        NotificationSoundMgr.requestEnable(this)
    }

    private fun onPickClicked(v: View) {
        showDialog(StringDecoder.decode(""), StringDecoder.decode(""))
        pendingPick = true
        openPicker()
    }

    private fun onFinishClicked(v: View) {
        showDialog(StringDecoder.decode(""), StringDecoder.decode(""))
        finish()
    }

    /**
     * Clears the state of both ChargeSoundMgr and NotificationSoundMgr. The screen is not
     * refreshed until the next resume.
     */
    private fun onFeedbackClicked(v: View) {
        ChargeSoundMgr.reset()
        NotificationSoundMgr.reset()
        ToastHelper.show(StringDecoder.decode(""))
    }

    private fun openPicker() {
        // Asks for a single audio item, with no camera, preview on and a size cap of 20 * 1024 =
        // 20480.
        MediaPicker.create(this)
            .mediaType(MediaType2.ofAudio())
            .maxSelect(1)
            .isShowCamera(false)
            .isPreview(true)
            .setMaxFileSize(20 * 1024L)
            .maxSelect(1)
            .setConfig(MediaConfig.defaultConfig())
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null or empty result ends here without a toast.
                    val first = result?.firstOrNull() ?: return
                    // Falls back in order: realPath, then path if non-empty, then availablePath.
                    // For example, with realPath null and path empty, availablePath is used.
                    val path = first.realPath
                        ?: (first.path.takeIf { it.isNotEmpty() } ?: first.availablePath)
                    if (!path.isNullOrEmpty()) {
                        SoundWpService.cacheImageAndSetWallpaper(this@SoundSetGuideActivity, path)
                    } else {
                        ToastHelper.show(StringDecoder.decode(""))
                    }
                }

                override fun onCancel() = Unit
            })
    }

    /**
     * Shows nothing itself. It builds an event from title and message and hands it to
     * EventTracker3.track.
     */
    fun showDialog(title: String, message: String) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), title, message)
        )
    }

    companion object WallpaperHelper {
        /**
         * True only when a live wallpaper is set and its package is this app's. A static wallpaper
         * gives null wallpaperInfo, so the result is false.
         */
        private fun checkWallpaperPackage(context: Context): Boolean {
            val info = WallpaperManager.getInstance(context)?.wallpaperInfo
            return info != null && info.packageName == context.packageName
        }

        fun launchActivity(context: Context) {
            context.startActivity(Intent(context, SoundSetGuideActivity::class.java))
        }

        /**
         * Lets other code check both steps without opening this screen. It uses the same two
         * checks as refreshStatus.
         */
        fun isSoundAndWallpaperReady(context: Context): Boolean {
            val soundOk = NotificationSoundMgr.isEnabled(context)
            val wallpaperOk = checkWallpaperPackage(context)
            return soundOk && wallpaperOk
        }
    }

    // On vivo devices the status is checked once more after a short delay.
    private fun handleVivo() {
        // The delayed recheck runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed within the 1500 ms.
        if (!DeviceUtils.isVivo()) return
        lifecycleScope.launch {
            delay(1500L)
            refreshStatus()
        }
    }
}
