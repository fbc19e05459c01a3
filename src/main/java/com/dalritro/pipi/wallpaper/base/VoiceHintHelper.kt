package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.R

/** Plays the spoken hint that goes with a permission page the user is sent to; one hint at a time. */
object VoiceHintHelper {

    enum class SceneType(val voiceRes: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    @JvmStatic
    fun showVoiceHint(context: Context, sceneType: SceneType) {
        player?.release()
        player = MediaPlayer.create(context.applicationContext, sceneType.voiceRes)?.apply {
            setOnCompletionListener {
                it.release()
                if (player === it) player = null
            }
            start()
        }
    }
}
