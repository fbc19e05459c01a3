/*
 * Drives the push SDK through one long host-side journey under Robolectric, checking the shadow
 * NotificationManager after each call. The steps build on shared state. init runs first and
 * creates both channels. Quiet hours and the quick-notification interval are switched off again
 * after the steps that set them, so later sends are not refused. Scene triggers are disabled
 * before the retry step. Broadcasts are delivered by idling the main looper. The retry worker is
 * built from hand-made WorkerParameters and its doWork is called directly.
 */
package com.xm.tools_push_sdk

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.RemoteViews
import androidx.work.Configuration
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.xm.tools_push_sdk.core.retry.NotificationRetryWorker
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors
import com.xm.tools_push_sdk.api.NotificationClickData
import com.xm.tools_push_sdk.api.NotificationClickListenerAdapter
import com.xm.tools_push_sdk.api.PersistentNotificationConfig
import com.xm.tools_push_sdk.api.SceneTriggerConfig
import com.xm.tools_push_sdk.api.ToolsPushSdk
import com.xm.tools_push_sdk.core.persistent.PersistentNotificationDeleteReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** The push SDK as a host uses it: init, send, cancel, persistent, quick, scenes, retry and click. */
@RunWith(RobolectricTestRunner::class)
class ToolsPushSdkTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Returns the posted notification with that id, or null once it has been cancelled.
     */
    private fun shown(id: Int) = shadowOf(nm).getNotification(id)
    /**
     * Runs main-looper tasks that fall due within d. ZERO runs only what is already queued, such
     * as the broadcasts just sent.
     */
    private fun idle(d: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(d)

    @Test
    fun hostJourney() {
        // Granted first so the sends below are not refused for lack of the notification
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ToolsPushSdk.init(app, android.R.drawable.ic_dialog_info)
        // Quiet hours are turned off so that the time of day the test runs at cannot block the
        // sends.
        ToolsPushSdk.setDoNotDisturbConfig(enabled = false)
        assertNotNull(nm.getNotificationChannel("tools_push_normal"))
        assertNotNull(nm.getNotificationChannel("tools_push_persistent"))

        // normal and custom notifications, the active ids, cancel
        assertTrue(ToolsPushSdk.sendNotification(1, "Hello", "first"))
        val custom = RemoteViews(app.packageName, android.R.layout.simple_list_item_1)
        assertTrue(ToolsPushSdk.sendCustomNotification(2, customContentView = custom))
        assertEquals("Hello", shown(1).extras.getString("android.title"))
        // The custom send must carry the given RemoteViews as the notification's content view.
        assertNotNull(shown(2).contentView)
        assertEquals(setOf(1, 2), ToolsPushSdk.getActiveNotificationIds())
        ToolsPushSdk.cancelNotification(1)
        assertNull(shown(1))
        assertEquals(setOf(2), ToolsPushSdk.getActiveNotificationIds())

        // a tap opens the host's activity and reaches the registered listener
        var clicked: NotificationClickData? = null
        ToolsPushSdk.registerClickListener(object : NotificationClickListenerAdapter() {
            override fun onNormalNotificationClick(data: NotificationClickData) { clicked = data }
        })
        // The intent saved in contentIntent is what a tap launches. Creating an activity from it
        // replays the tap, and the listener must then receive id 2.
        val tap = shadowOf(shown(2).contentIntent).savedIntent
        Robolectric.buildActivity(Activity::class.java, tap).create()
        assertEquals(2, clicked?.notificationId)

        // persistent: started, updated, re-posted when swiped away, stopped
        assertTrue(ToolsPushSdk.startPersistentNotification(PersistentNotificationConfig(7, "On", "running", android.R.drawable.ic_dialog_info)))
        assertTrue(ToolsPushSdk.updatePersistentNotification(PersistentNotificationConfig(7, "On", "updated", android.R.drawable.ic_dialog_info)))
        // The delete intent is what a swipe-away sends. Cancelling 7 and passing that intent to
        // the receiver replays the swipe, and the notification must come back with the updated
        // text.
        val swipe = shadowOf(shown(7).deleteIntent).savedIntent
        nm.cancel(7)
        PersistentNotificationDeleteReceiver().onReceive(app, swipe)
        assertEquals("updated", shown(7).extras.getString("android.text"))
        ToolsPushSdk.stopPersistentNotification()
        assertNull(shown(7))

        // quick notifications: quiet hours block them, then the minimum interval does
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // A window from this hour to the next hour covers the present moment, so the quick send is
        // refused.
        ToolsPushSdk.setDoNotDisturbConfig(true, hour, (hour + 1) % 24)
        assertFalse(ToolsPushSdk.sendQuickNotification())
        ToolsPushSdk.setDoNotDisturbConfig(enabled = false)
        ToolsPushSdk.setQuickNotificationConfig(10)
        // With an interval of 10, the first quick send succeeds and an immediate second one is
        // refused. The config is reset to 0 afterwards so the limit does not affect later steps.
        assertTrue(ToolsPushSdk.sendQuickNotification())
        assertFalse(ToolsPushSdk.sendQuickNotification())
        ToolsPushSdk.setQuickNotificationConfig(0)

        // scene triggers: silent while disabled, each sends once enabled
        ToolsPushSdk.setSceneTriggerConfig(SceneTriggerConfig(enabled = true, powerConnectionTriggerEnabled = false))
        // Power-connection triggers are off, so the connect broadcast must post nothing under
        // 9013.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)); idle()
        assertNull(shown(9013))
        ToolsPushSdk.setSceneTriggerConfig(SceneTriggerConfig(enabled = true, backgroundTriggerDelaySeconds = 5))
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED)); idle()
        assertEquals("The battery level is 0%. Please check it promptly.", shown(9013).extras.getString("android.title"))
        // Idled for four seconds, not zero, so that anything the SDK schedules within that delay
        // runs before the check.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName + ".other"))); idle(Duration.ofSeconds(4))
        assertEquals(app.packageName + ".other installed", shown(9011).extras.getString("android.title"))
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName + ".other"))); idle()
        assertEquals(app.packageName + ".other Removed", shown(9012).extras.getString("android.title"))
        // cancelAll before each check makes the count of 1 mean exactly one notification from the
        // broadcast that follows.
        nm.cancelAll()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)); idle()
        assertEquals(1, shadowOf(nm).allNotifications.size)
        nm.cancelAll()
        // Once an activity has been started and stopped, an alarm is expected to be scheduled.
        // Sending the broadcast saved in its PendingIntent must then post one notification.
        Robolectric.buildActivity(Activity::class.java).create().start().stop()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
        shadowOf(alarm!!.operation).savedIntent.let { app.sendBroadcast(it) }; idle()
        assertEquals(1, shadowOf(nm).allNotifications.size)
        // Disabled so no scene broadcast can add notifications during the retry step.
        ToolsPushSdk.setSceneTriggerEnabled(false)

        // a failed send is queued, and the retry worker sends it once notifications are allowed
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Once the permission is denied the send fails, and the steps below rely on it being
        // queued for retry.
        assertFalse(ToolsPushSdk.sendNotification(30, "Later", "queued"))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // initialize throws if WorkManager is already initialised in this process. runCatching
        // ignores that case, so getInstance below works either way.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        ToolsPushSdk.setNotificationRetryTaskEnabled(highFrequencyEnabled = true, lowFrequencyEnabled = false)
        // Turning on only the high-frequency task must enqueue exactly one unique work under this
        // name; single fails if there are none or several.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("tools_push_retry_high").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val executor = Executors.newSingleThreadExecutor()
        // Reuses the enqueued work's id and passes task_type "high". The progress and foreground
        // updaters return futures that are never set, because only the worker's effect is checked.
        val params = WorkerParameters(work.id, workDataOf("task_type" to "high"), emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        // Calling doWork directly and blocking on it runs the queued send without WorkManager's
        // scheduler.
        runBlocking { NotificationRetryWorker(app, params).doWork() }
        // The notification queued while the permission was denied arrives under its original id,
        // 30, with its title.
        assertEquals("Later", shown(30).extras.getString("android.title"))
    }
}
