package com.dalritro.pipi.wallpaper.sound

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.google.android.exoplayer2.Player
import java.io.File
import unnamed.AppInitializer2
import unnamed.SoundPlayer

/**
 * The sounds set for other apps' notifications (WeChat, QQ): kept per app package, played by
 * AppNotificationListenerService once the user has given this app notification access.
 */
object NotificationSoundMgr {
    private const val KEY_PREFIX = "notification_sound_"
    private val player = SoundPlayer()

    fun isEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    fun requestEnable(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
    }

    fun setSound(packageName: String, path: String) = AppInitializer2.put(KEY_PREFIX + packageName, path)

    private fun soundPath(packageName: String): String = AppInitializer2.getString(KEY_PREFIX + packageName)

    fun isSoundEnabled(packageName: String): Boolean = soundPath(packageName).let { it.isNotEmpty() && File(it).exists() }

    fun playSound(context: Context, packageName: String) {
        player.play(context, File(soundPath(packageName)).toURI().toString(), object : Player.Listener {})
    }

    fun reset() = player.release()
}
