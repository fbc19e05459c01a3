/*
 * Listens for notifications posted on the device. For each one it asks NotificationSoundMgr
 * whether sound is enabled for the posting package. If so, it plays a sound for that package with
 * the application context. Connects, disconnects and posted notifications are all logged under one
 * tag.
 */
package com.dalritro.pipi.wallpaper.sound

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

import unnamed.StringDecoder

class AppNotificationListenerService : NotificationListenerService() {

    companion object {
        private val aliasText = StringDecoder.decode("")
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.d(aliasText, StringDecoder.decode(""))
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Log.d(aliasText, StringDecoder.decode(""))
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        // A null notification is ignored, so nothing is logged or played.
        sbn?.let {
            val packageName = it.packageName
            Log.d(aliasText, StringDecoder.decode("") + packageName)

            val notificationSound = NotificationSoundMgr
            if (notificationSound.isSoundEnabled(packageName)) {
                notificationSound.playSound(applicationContext, packageName)
                Log.d(aliasText, StringDecoder.decode("") + packageName)
            }
        }
    }

    /**
     * Removal is passed to the base class with no further handling.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }

}
