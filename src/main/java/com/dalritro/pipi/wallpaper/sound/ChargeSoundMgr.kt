package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import com.google.android.exoplayer2.Player
import java.io.File
import unnamed.AppInitializer2
import unnamed.SoundPlayer
import unnamed.StringDecoder

/**
 * The sounds set for plugging and unplugging the charger: where setChargeSound/setUnchargeSound saved them, and
 * playing one when the charger is connected or removed.
 */
object ChargeSoundMgr {
    private val player = SoundPlayer()

    fun getSoundDir(context: Context): File = File(context.filesDir, StringDecoder.decode(""))

    fun getChargeSoundPath(): String = AppInitializer2.getString(StringDecoder.decode(""))

    fun getUnchargeSoundPath(): String = AppInitializer2.getString(StringDecoder.decode(""))

    fun onChargeStart(context: Context) = play(context, getChargeSoundPath())

    fun onChargeStop(context: Context) = play(context, getUnchargeSoundPath())

    private fun play(context: Context, path: String) {
        if (path.isEmpty() || !File(path).exists()) return
        player.play(context, File(path).toURI().toString(), object : Player.Listener {})
    }

    fun reset() = player.release()
}
