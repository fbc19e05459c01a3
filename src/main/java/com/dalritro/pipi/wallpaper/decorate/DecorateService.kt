/*
 * Puts a muted, looping video in a full-screen overlay window and takes it down again. The binder
 * holds the overlay, its player and the surface between them. show adds the view at once, but the
 * player is only made once the view's surface texture exists. hide releases player and surface
 * before removing the view, and the service's onDestroy calls it so the window does not outlive
 * the service.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.DecorateManager

/**
 * The decoration overlay: a see-through window over the chat app that plays the saved decoration video at the
 * alpha [DecorateManager] keeps. Bound by [DecorateManager]; [DecorateAccessibilityService] has it shown and hidden.
 */
class DecorateService : Service() {

    /**
     * One binder for the whole service, so every client that binds shares the same overlay state.
     */
    private val binder = DecorateBinder()

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * hide runs before super so the window is removed while the service is still alive; it returns
     * at once when nothing shows.
     */
    override fun onDestroy() {
        binder.hide()
        super.onDestroy()
    }

    inner class DecorateBinder : Binder() {

        /**
         * Non-null exactly while an overlay is attached; isShowing and hide both go by it.
         */
        private var overlay: TextureView? = null
        private var player: MediaPlayer? = null
        private var surface: Surface? = null

        /**
         * Looked up from the service on each use instead of being kept in a field.
         */
        private val windowManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val isShowing: Boolean
            get() = overlay != null

        /** Shows the saved decoration over the screen; does nothing while it shows or when no video is saved. */
        fun show() {
            // Together with overlay being set only after addView, this keeps repeated calls from
            // stacking a second window on the first.
            if (isShowing) return
            val bean = DecorateManager.getCachedWallpaper() ?: return
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(this@DecorateService, bean))
            val view = TextureView(this@DecorateService)
            view.alpha = DecorateManager.getAlpha()
            view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                    // The file is checked when the surface becomes ready, not when show runs; if
                    // it is gone by then, the overlay stays attached but empty and isShowing stays
                    // true.
                    if (!file.exists()) return
                    // prepareAsync prepares without blocking this callback and the prepared
                    // listener starts playback; zero volume on both channels keeps it silent, and
                    // looping replays it without end.
                    player = MediaPlayer().apply {
                        setDataSource(file.absolutePath)
                        // The Surface is kept in a field so hide can release it along with the
                        // player.
                        setSurface(Surface(texture).also { surface = it })
                        isLooping = true
                        setVolume(0f, 0f)
                        setOnPreparedListener { it.start() }
                        prepareAsync()
                    }
                }

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true
                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
            }
            // If addView throws, overlay is never set, so isShowing stays false.
            windowManager.addView(view, overlayParams())
            overlay = view
        }

        /** Removes the overlay if it shows. */
        fun hide() {
            val view = overlay ?: return
            // overlay is cleared first, so isShowing reads false from here on.
            overlay = null
            player?.release()
            player = null
            surface?.release()
            surface = null
            windowManager.removeView(view)
        }

        private fun overlayParams(): WindowManager.LayoutParams {
            @Suppress("DEPRECATION")
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older
                // releases use TYPE_PHONE.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            // Full screen in both directions and neither focusable nor touchable, so keys and
            // touches go to the app beneath; the translucent pixel format lets the view's alpha
            // show that app through.
            return WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
        }
    }
}
