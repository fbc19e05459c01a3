package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SoundResultListener

/**
 * Sets a sound from the server for one use: the charging and the disconnect sounds are downloaded and kept; a
 * WeChat or QQ sound is kept for that app's notifications; a ringtone or alarm becomes the system's default.
 */
object SoundSettingHelper {

    fun applySound(context: Context, soundType: SoundType, soundUrl: String, soundModel: SoundBean?, listener: SoundResultListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val success = when (soundType) {
                SoundType.charging -> setChargeSound(context, soundUrl)
                SoundType.chargeDisconnect -> setUnchargeSound(context, soundUrl)
                SoundType.wechat -> setAppSound(context, soundUrl, DecorateAccessibilityService.WECHAT)
                SoundType.qq -> setAppSound(context, soundUrl, DecorateAccessibilityService.QQ)
                SoundType.ringtone -> setSystemSound(context, soundUrl, RingtoneManager.TYPE_RINGTONE)
                SoundType.alarm -> setSystemSound(context, soundUrl, RingtoneManager.TYPE_ALARM)
            }
            withContext(Dispatchers.Main) { listener.onResult(success, soundModel?.name ?: "") }
        }
    }

    fun applySound(context: Context, soundType: SoundType, resourceUrl: String, soundName: String, onResult: (Boolean, String) -> Unit) =
        applySound(context, soundType, resourceUrl, SoundBean(name = soundName), object : SoundResultListener {
            override fun onResult(success: Boolean, msg: String) = onResult(success, msg)
        })

    private suspend fun setAppSound(context: Context, url: String, packageName: String): Boolean {
        val path = downloadSound(context, url, packageName) ?: return false
        NotificationSoundMgr.setSound(packageName, path)
        return true
    }

    private suspend fun setSystemSound(context: Context, url: String, type: Int): Boolean {
        val path = downloadSound(context, url, type.toString()) ?: return false
        return try {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.fromFile(File(path)))
            true
        } catch (e: Exception) {
            false
        }
    }
}
