/*
 * Shows a full-screen preview of a theme. initData takes a ThemeWallpaperBean and a ThemeBean from
 * the Intent extras and stores them in fields, and initView reads those fields. The wallpaper
 * becomes the background, either as a muted, looping ExoPlayer video or as a still image, and the
 * first carousel image of the theme is drawn over it. The player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_theme_pre_view.*
import com.google.android.exoplayer2.ExoPlayer
import unnamed.ImageLoader2
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class ThemePreViewAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_WALLPAPER: String = StringDecoder.decode("")
    }

    var wallpaperBean : ThemeWallpaperBean? = null

    var themeBean : ThemeBean? = null

    /**
     * Built on first use; repeat mode 1 (REPEAT_MODE_ONE) loops the single item, playWhenReady
     * starts playback as soon as it is prepared, and volume 0 mutes it.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
            .apply {
                repeatMode = 1
                playWhenReady = true
                volume = 0f
            }
    }


    /**
     * prepare starts loading the media, and because playWhenReady is set, playback starts without
     * a separate play call.
     */
    private fun playVideo(dataBean: ThemeWallpaperBean) {
        val item = MediaItem.fromUri(dataBean.wpUrl)
        exoPlayer.setMediaItem(item)
        exoPlayer.prepare()
    }

    private fun loadImageWallpaper(dataBean: ThemeWallpaperBean) {
        // For custom wallpapers, wpUrl is passed as a parsed Uri; otherwise it is passed as a
        // plain string.
        if (dataBean.isCustom) {
            ImageLoader2
                .with(this)
                .load(Uri.parse(dataBean.wpUrl))
                .into(imgThemeBg)
        } else {
            ImageLoader2.with(this)
                .load(dataBean.wpUrl)
                .into(imgThemeBg)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }

    override fun initData() {
        super.initData()
        // An extra that is missing or of another type leaves its field null, and initView then
        // skips that part.
        val data = intent.getSerializableExtra(EXTRA_WALLPAPER)
        if (data is ThemeWallpaperBean) {
            this.wallpaperBean = data
        }
        val themeData = intent.getSerializableExtra(ThemeDetailAct.getBeanExtraKey())
        if (themeData is ThemeBean) {
            this.themeBean = themeData
        }
    }

    override fun initView() {
        super.initView()
        wallpaperBean?.let {
            // wpType 0 shows the video player, 1 shows the image view, and any other value shows
            // neither.
            when (it.wpType) {
                0 -> {
                    playerView?.apply {
                        visibility = View.VISIBLE
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        player = exoPlayer
                    }
                    imgThemeBg.visibility = View.GONE
                    playVideo(it)
                }
                1 -> {
                    imgThemeBg.visibility = View.VISIBLE
                    playerView?.visibility = View.GONE
                    loadImageWallpaper(it)
                }
            }
        }

        themeBean?.let {
            val carousels = it.carousels
            // Only the first carousel entry is used; a null or empty list leaves imgThemePre
            // unloaded.
            if (carousels != null && carousels.size > 0) {
                val carousel = carousels[0]
                val url = carousel.url
                ImageLoader2.with(this)
                    .load(url)
                    .into(imgThemePre)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing after super.onDestroy frees the player when the screen closes.
        exoPlayer.release()
    }
}
