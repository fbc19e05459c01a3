package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SoundResultListener

/** Sets a sound from the server for one use: the charging and the disconnect sounds are downloaded and kept. */
object SoundSettingHelper {
    fun applySound(context: Context, soundType: SoundType, soundUrl: String, soundModel: SoundBean?, listener: SoundResultListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val success = when (soundType) {
                SoundType.charging -> setChargeSound(context, soundUrl)
                SoundType.chargeDisconnect -> setUnchargeSound(context, soundUrl)
                else -> false
            }
            withContext(Dispatchers.Main) { listener.onResult(success, soundModel?.name ?: "") }
        }
    }
}
