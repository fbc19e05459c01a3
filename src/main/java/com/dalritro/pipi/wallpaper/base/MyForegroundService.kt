/*
 * Runs a service that moves itself into the foreground with a notification and then logs on a
 * fixed schedule. Callers use start(), which does nothing once the shared running flag is set.
 * onCreate sets that flag, posts the notification, then starts the timer. Binding returns an empty
 * binder.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {
    private val timer by lazy { Timer() }
    /**
     * Appending the current time in milliseconds gives each service instance its own channel id.
     */
    private var channelId = StringDecoder.decode("") + System.currentTimeMillis()

    companion object {
        private var running = false

        fun isRunning() = running

        fun start(context: Context) {
            if (isRunning()) return
            val intent = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground soon after, which onCreate
                // does through showForegroundNotification.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun setRunning(value: Boolean) {
            running = value
        }
    }

    private fun startTimer() {
        // Runs at once (delay 0) and then every 10,000 ms on the Timer's own thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringDecoder.decode(""))
            }
        }, 0L, 10 * 1000L)
    }

    private fun showForegroundNotification() {
        Tag.log(StringDecoder.decode(""))
        val notificationManager =
            getSystemService(StringDecoder.decode("")) as NotificationManager
        val builder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(StringDecoder.decode(""))
            .setSmallIcon(R.mipmap.icon)
        // Channels exist only from Android O; older versions build the notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                resources.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        startForeground(11003, notification)
    }

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        Tag.log(StringDecoder.decode(""))
        super.onCreate()
        // The flag becomes true only once the service is actually created, not when start() is
        // called.
        running = true
        showForegroundNotification()
        startTimer()
    }

    class LocalBinder : Binder()
}
