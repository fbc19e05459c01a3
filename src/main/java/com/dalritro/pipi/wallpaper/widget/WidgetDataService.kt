/*
 * Runs a WidgetDataManager for as long as the service exists, starting it in onCreate and stopping
 * it in onDestroy. Each bind creates a new empty LocalBinder, stores it in binder and returns it.
 * onStartCommand keeps the default behaviour.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataManager

class WidgetDataService : Service() {
    /**
     * One manager per service instance, created together with the service.
     */
    private val widgetManager = WidgetDataManager()
    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
        widgetManager.start()
    }
    override fun onDestroy() {
        super.onDestroy()
        widgetManager.stop()
    }

    var binder: LocalBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class LocalBinder : Binder() {
    }
}
