/*
 * Draws one audio row's play control from a VoiceItem. update shows a stop icon while playing and
 * a play icon otherwise, plus a bottom progress bar shown only while loading. A click does nothing
 * before the first update or while loading. Otherwise, with no local file path the callback gets
 * onDefaultVoice, and with one it gets onPlayRequested, each with the item's audio.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.VoiceItem

/**
 * The play button of a hot desktop-audio row: a clip not downloaded yet is fetched first (with its progress shown),
 * a downloaded one is played.
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface PlayViewListener {
        fun onPlayRequested(voice: DesktopAudioBean)

        fun onVoiceChosen(voice: DesktopAudioBean)

        fun onDefaultVoice(voice: DesktopAudioBean)
    }

    private val ivState = ImageView(context)
    /**
     * Horizontal style with a max of 100, so the progress reads as a percentage.
     */
    private val pbLoading = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private var callback: PlayViewListener? = null
    private var item: VoiceItem? = null

    init {
        addView(ivState, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pbLoading, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setOnClickListener {
            val current = item ?: return@setOnClickListener
            // A tap during loading sends no second request for the same clip.
            if (current.loading) return@setOnClickListener
            if (current.audio.localVoicePath.isEmpty()) {
                callback?.onDefaultVoice(current.audio)
            } else {
                callback?.onPlayRequested(current.audio)
            }
        }
    }

    fun setCallback(callback: PlayViewListener) {
        this.callback = callback
    }

    fun update(item: VoiceItem) {
        this.item = item
        ivState.setImageResource(
            if (item.playing) R.mipmap.img_widget_desktop_audio_setting_stop else R.mipmap.img_widget_desktop_audio_setting_play
        )
        // Progress is still written while the bar is hidden, so it holds the latest value the item
        // carries.
        pbLoading.visibility = if (item.loading) VISIBLE else GONE
        pbLoading.progress = item.progress
    }
}
