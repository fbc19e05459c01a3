/*
 * Keeps a bound service in the foreground and feeds a counter to TagHolder.updateTick once per
 * second. onCreate starts the foreground service first and then the timer, which fires at once and
 * then every 1000 ms. Each run passes the current count and then increments it. onDestroy drops
 * the foreground state and cancels the timer.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.TagHolder
import unnamed.updateTick
import unnamed.StringDecoder

class WidgetService : Service() {
    class WidgetBinder : Binder()

    var binder: WidgetBinder? = null

    /**
     * The first tick passes 0, the next passes 1, and so on.
     */
    var tickCount: Int = 0

    /**
     * The Timer is lazy, so its thread is first created when startTimerTask schedules on it from
     * onCreate.
     */
    private val timer by lazy {
        Timer()
    }

    private fun startTimerTask() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
                TagHolder.updateTick(tickCount)
                tickCount += 1
            }
        }, 0, 1000)
    }

    private fun startForegroundService() {
        MyForegroundService.start(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind creates a new, empty WidgetBinder and replaces the stored one.
        binder = WidgetBinder()
        return binder
    }

    override fun onCreate() {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundService()
        startTimerTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        timer.cancel()
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
