/*
 * Handles the broadcast sent when a persistent notification is cleared: it reads the notification
 * id from the intent, logs a warning and passes the id with the context to
 * PersistentNotificationManager.onRemoved.
 */
package com.xm.tools_push_sdk.core.persistent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.PersistentNotificationManager
import unnamed.PushLogger

/**
 * 监听常驻通知被清除事件。
 */
class PersistentNotificationDeleteReceiver : BroadcastReceiver() {

    /**
     * 收到常驻通知被清除的广播后，通知常驻通知管理逻辑。
     *
     * @param context 当前 Android 上下文。
     * @param intent 广播 intent，携带被清除的常驻通知 id。
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or a missing extra both give -1, and that -1 is still passed on to
        // onRemoved.
        val notificationId = intent?.getIntExtra("persistent_notification_id", -1) ?: -1
        PushLogger.warn("PersistentDeleteReceiver", "检测到常驻通知被清除，id=$notificationId")
        PersistentNotificationManager.onRemoved(context, notificationId)
    }
}
