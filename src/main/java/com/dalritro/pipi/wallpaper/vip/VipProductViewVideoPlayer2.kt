/*
 * Supplies a VideoPlayer on demand, built to loop its current item silently; the listener only
 * defers to the interface's default behaviour.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.Player

import unnamed.VideoPlayer

class VipProductViewVideoPlayer2(private val context: Context) : Function0<VideoPlayer> {
    override fun invoke(): VideoPlayer {
        val player: VideoPlayer = VideoPlayer.Builder(context).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        val listener= object : Player.u60f3u7545u7545u7545u8f6c {
            override fun 玩畅畅想想畅(state: Int) {
                super.玩畅畅想想畅(state)
            }
        }
        player.addListener(listener)
        // Zero volume mutes playback while video still renders.
        player.volume = 0f
        return player
    }
}
